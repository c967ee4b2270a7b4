/*
 * Timer task that only sets pendingRefresh, which setUserVisibleHint turns into a refresh when
 * idle.
 */
package com.privetix.android.fragment;

import java.util.TimerTask;

class PendingRefreshTask extends TimerTask {
	final StarFragment fragment;

	PendingRefreshTask(StarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.pendingRefresh = true;
	}
}
