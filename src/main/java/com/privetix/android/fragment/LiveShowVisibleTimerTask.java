/*
 * Runs once, an hour after LiveShowFragment is hidden. It only sets pendingRefresh, and
 * setUserVisibleHint starts the actual load.
 */
package com.privetix.android.fragment;

import java.util.TimerTask;

class LiveShowVisibleTimerTask extends TimerTask {

	final LiveShowFragment fragment;
	
	LiveShowVisibleTimerTask(LiveShowFragment liveShowFragment) {
		fragment = liveShowFragment;
	}

	@Override
	public void run() {
		fragment.pendingRefresh = true;
	}
}
