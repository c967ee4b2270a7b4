package com.privetix.android.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of the main screen: the fragments of MainActivity_RadioTab.tabFragments, one per tab.
 */
class TabPagerAdapter extends FragmentPagerAdapter {

	TabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) MainActivity_RadioTab.tabFragments.get(position);
	}

	@Override
	public int getCount() {
		return MainActivity_RadioTab.tabFragments.size();
	}
}
