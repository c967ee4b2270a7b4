package com.privetix.android.adapter;

import android.database.DataSetObserver;

class LiveShowDataObserver extends DataSetObserver {
	final LiveShowAdapter adapter;

	LiveShowDataObserver(LiveShowAdapter adapter) {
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
