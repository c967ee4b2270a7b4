package com.privetix.android.adapter;

import android.database.DataSetObserver;

class GanhuoDataObserver extends DataSetObserver {
	final GanhuoAdapter adapter;

	GanhuoDataObserver(GanhuoAdapter adapter) {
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
