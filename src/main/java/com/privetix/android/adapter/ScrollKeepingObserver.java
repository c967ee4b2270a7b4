package com.privetix.android.adapter;

import android.database.DataSetObserver;
import android.widget.BaseAdapter;

/**
 * Redraws an adapter when its ItemList changes; where the host gave a ScrollCallback, between its
 * save and restore of the scroll position.
 */
class ScrollKeepingObserver extends DataSetObserver {
	final BaseAdapter adapter;
	ScrollCallback scrollCallback;

	ScrollKeepingObserver(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onChanged() {
		if (scrollCallback != null) {
			scrollCallback.onSaveState();
		}
		adapter.notifyDataSetChanged();
		if (scrollCallback != null) {
			scrollCallback.onRestoreState();
		}
	}
}
