package com.privetix.android.adapter;

import android.database.DataSetObserver;

class GridDataObserver extends DataSetObserver {
	final GridAdapter adapter;

	GridDataObserver(GridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onChanged() {
		if (adapter.scrollCallback != null) {
			adapter.scrollCallback.onSaveState();
		}
		adapter.notifyDataSetChanged();
		if (adapter.scrollCallback != null) {
			adapter.scrollCallback.onRestoreState();
		}
	}
}
