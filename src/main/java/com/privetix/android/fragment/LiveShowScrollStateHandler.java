package com.privetix.android.fragment;

import com.privetix.android.adapter.LiveShowScrollStateListener;

/**
 * Keeps the grid position only while a next page loads (state 0), so only appended pages restore
 * the old position.
 */
class LiveShowScrollStateHandler implements LiveShowScrollStateListener {

	final LiveShowFragment fragment;
	
	LiveShowScrollStateHandler(LiveShowFragment liveShowFragment) {
		fragment = liveShowFragment;
	}

	@Override
	public void saveState() {
		if (fragment.loadState == 0) {
			fragment.saveScrollState();
		}
	}

	@Override
	public void restoreState() {
		if (fragment.loadState == 0) {
			fragment.restoreScrollState();
		}

	}

}
