package com.privetix.android.activity;

/**
 * A deferred reload of the watch history from the database.
 */
class PendingTaskRunnable implements Runnable {

	final HistoryActivity activity;

	PendingTaskRunnable(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshHistory();
	}

}
