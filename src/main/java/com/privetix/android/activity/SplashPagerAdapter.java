/*
 * Feeds the splash pager from the list of image fragments given at construction, with page
 * positions mapping directly to list indexes.
 */
package com.privetix.android.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

class SplashPagerAdapter extends FragmentPagerAdapter {
	final PrivetixSplashActivity activity;
	final List<SplashImageFragment> fragments;

	SplashPagerAdapter(PrivetixSplashActivity activity, FragmentManager fm,
			List<SplashImageFragment> fragments) {
		super(fm);
		this.activity = activity;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Positions run from 0 to fragments.size() - 1, as getCount reports.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
