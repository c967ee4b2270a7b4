package com.privetix.android.adapter;

import android.database.DataSetObserver;

/**
 * Redraws the VideoListAdapter whenever its ItemList changes.
 */
class VideoListDataObserver extends DataSetObserver {
	final VideoListAdapter adapter;

	VideoListDataObserver(VideoListAdapter adapter) {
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
