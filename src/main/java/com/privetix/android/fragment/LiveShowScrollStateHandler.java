/*
 * Scroll callback that ensureAdapter registers on the live-show adapter. It forwards save and
 * restore requests to the fragment only while loadState is 0, which means pull-up paging; in every
 * other state, requests are ignored.
 */
package com.privetix.android.fragment;

import com.privetix.android.adapter.ScrollCallback;

class LiveShowScrollStateHandler implements ScrollCallback {

	final LiveShowFragment fragment;
	
	LiveShowScrollStateHandler(LiveShowFragment liveShowFragment) {
		fragment = liveShowFragment;
	}

	@Override
	public void onSaveState() {
		if (fragment.loadState == 0) {
			fragment.saveScrollState();
		}
	}

	@Override
	public void onRestoreState() {
		if (fragment.loadState == 0) {
			fragment.restoreScrollState();
		}

	}

}
