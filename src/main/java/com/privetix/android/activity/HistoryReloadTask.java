package com.privetix.android.activity;

import java.util.TimerTask;

/**
 * Fires an hour after onStop: the next onResume reads the history again.
 */
class HistoryReloadTask extends TimerTask {

	final HistoryActivity activity;

	HistoryReloadTask(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.pendingReload = true;
	}

}
