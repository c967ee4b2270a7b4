package com.privetix.android.view;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Hides a keyword of the old set once its fly-out animation ends; clearViews removes it on the
 * next switch.
 */
class HideControlsTask implements Animation.AnimationListener {

	final KeywordsFlow flow;
	final TextView keywordView;

	HideControlsTask(KeywordsFlow flow, TextView keywordView) {
		this.flow = flow;
		this.keywordView = keywordView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		keywordView.setVisibility(View.GONE);
	}

}
