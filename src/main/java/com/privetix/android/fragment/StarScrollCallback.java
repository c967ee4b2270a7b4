/*
 * Lets the grid adapter save and restore StarFragment's scroll state, but only while the next page
 * is loading (mode 0); in other modes both calls do nothing.
 */
package com.privetix.android.fragment;

import com.privetix.android.adapter.ScrollCallback;

class StarScrollCallback implements ScrollCallback {
	final StarFragment fragment;

	StarScrollCallback(StarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSaveState() {
		if (fragment.loadMode == 0) {
			fragment.saveScrollState();
		}
	}

	@Override
	public void onRestoreState() {
		if (fragment.loadMode == 0) {
			fragment.restoreScrollState();
		}
	}
}
