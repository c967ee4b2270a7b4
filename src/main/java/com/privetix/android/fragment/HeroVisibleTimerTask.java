/*
 * Runs once, an hour after HeroFragment is hidden. It only sets pendingRefresh, and
 * setUserVisibleHint starts the refresh itself.
 */
package com.privetix.android.fragment;

import java.util.TimerTask;

class HeroVisibleTimerTask extends TimerTask {

	final HeroFragment fragment;
	
	HeroVisibleTimerTask(HeroFragment heroFragment) {
		fragment = heroFragment;
	}

	@Override
	public void run() {
		fragment.pendingRefresh = true;
	}
}
