package com.privetix.android.activity;

import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

/**
 * tab切换: moves the indicator under the checked tab, turns the pager to its page and scrolls the
 * tab strip so that the tab stays in sight.
 */
class TabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
	final MainActivity_RadioTab activity;

	TabCheckedChangeListener(MainActivity_RadioTab activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// the indicator is one tab wide (set in initTabs)
		int tabWidth = activity.indicatorParams.width;
		int left = checkedId * tabWidth;

		TranslateAnimation animation = new TranslateAnimation(activity.indicatorLeft - left, 0f, 0f, 0f);
		animation.setDuration(200);
		activity.indicatorParams.leftMargin = left;
		activity.indicatorImage.setLayoutParams(activity.indicatorParams);
		activity.indicatorImage.startAnimation(animation);
		activity.indicatorLeft = left;

		activity.currentPage = checkedId;
		activity.viewPager.setCurrentItem(checkedId);
		activity.tabScrollView.smoothScrollTo((checkedId > 1 ? checkedId - 1 : 0) * tabWidth, 0);
	}
}
