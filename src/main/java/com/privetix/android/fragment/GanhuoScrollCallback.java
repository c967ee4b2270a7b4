/*
 * Lets the grid adapter save and restore the grid state, but only while the next page is loading
 * (mode 0). In every other mode both calls do nothing.
 */
package com.privetix.android.fragment;

import com.privetix.android.adapter.ScrollCallback;

class GanhuoScrollCallback implements ScrollCallback {
	final GanhuoFragment fragment;

	GanhuoScrollCallback(GanhuoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSaveState() {
		if (fragment.loadMode == 0) {
			fragment.saveGridState();
		}
	}

	@Override
	public void onRestoreState() {
		if (fragment.loadMode == 0) {
			fragment.restoreGridState();
		}
	}
}
