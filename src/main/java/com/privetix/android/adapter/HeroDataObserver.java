package com.privetix.android.adapter;

import android.database.DataSetObserver;

class HeroDataObserver extends DataSetObserver {
	final HeroListAdapter adapter;

	HeroDataObserver(HeroListAdapter adapter) {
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
