/*
 * Scroll callback that ensureAdapter registers on the hero adapter. It saves and restores the
 * grid's instance state only while loadState is 0, which means pull-up paging; every other state
 * leaves the stored scroll position alone.
 */
package com.privetix.android.fragment;

import com.privetix.android.adapter.ScrollCallback;

class HeroScrollStateHandler implements ScrollCallback {

	final HeroFragment fragment;

	HeroScrollStateHandler(HeroFragment heroFragment) {
		fragment = heroFragment;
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
