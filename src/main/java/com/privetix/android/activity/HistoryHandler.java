package com.privetix.android.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message flagOff (0), sent by refreshHistory once historyItems holds the database rows: the grid
 * gets its adapter, the empty text and the loading layout are updated, and the pull is completed.
 */
class HistoryHandler extends Handler {

	final HistoryActivity activity;

	HistoryHandler(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == activity.flagOff) {
			activity.initAdapter();
			activity.updateEmptyState();
			activity.updateViewState(false);
			activity.pullRefreshGrid.onRefreshComplete();
			activity.viewState = 4;
		}
	}

}
