package com.privetix.android.adapter;

import android.database.DataSetObserver;

/**
 * Redraws the RecommendAdapter whenever its ItemList changes.
 */
class RecommendDataObserver extends DataSetObserver {
	final RecommendAdapter adapter;

	RecommendDataObserver(RecommendAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onInvalidated() {
		adapter.notifyDataSetChanged();
	}
}
