package com.privetix.android.activity;

import com.privetix.android.adapter.DataChangeCallback;

/**
 * Keeps the history grid's scroll position across a change of its items.
 */
class AdapterCallback implements DataChangeCallback {

	final HistoryActivity activity;

	AdapterCallback(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataChangeStart() {
		activity.saveGridState();
	}

	@Override
	public void onDataChangeEnd() {
		activity.restoreGridState();
	}

}
