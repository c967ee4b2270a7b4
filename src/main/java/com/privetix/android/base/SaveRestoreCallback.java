/*
 * Keeps the grid's scroll position across adapter data changes, but only during a show-more load
 * (state 0), by saving before the change and restoring after it.
 */
package com.privetix.android.base;

import com.privetix.android.adapter.DataChangeCallback;

class SaveRestoreCallback implements DataChangeCallback {
	final RadioTabFragment fragment;

	SaveRestoreCallback(RadioTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDataChangeStart() {
		if (fragment.viewState == 0)
			fragment.saveScrollState();
	}

	@Override
	public void onDataChangeEnd() {
		if (fragment.viewState == 0)
			fragment.restoreScrollState();
	}

}
