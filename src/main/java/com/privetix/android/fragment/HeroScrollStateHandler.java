package com.privetix.android.fragment;

import com.privetix.android.adapter.ScrollStateListener;

/**
 * Saves and restores the grid position only while a next page loads (state 0), so only appended
 * pages keep the old position.
 */
class HeroScrollStateHandler implements ScrollStateListener {

	final HeroFragment fragment;

	HeroScrollStateHandler(HeroFragment heroFragment) {
		fragment = heroFragment;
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
