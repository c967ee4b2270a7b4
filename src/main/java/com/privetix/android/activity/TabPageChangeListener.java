package com.privetix.android.activity;

import android.support.v4.view.ViewPager;

/**
 * A swipe of the pager checks the tab of the new page (radio button ids are the page indexes).
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity_RadioTab activity;

	TabPageChangeListener(MainActivity_RadioTab activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPage = position;
		activity.tabRadioGroup.check(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
