package com.privetix.android.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap anywhere on the task row works as its task button: the button shows pressed while the
 * finger is down, and the row's task listener runs when it lifts.
 */
class AppAdTouchListener implements View.OnTouchListener {
	final AppAdView adView;

	AppAdTouchListener(AppAdView adView) {
		this.adView = adView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			adView.taskButton.setPressed(true);
			break;
		case MotionEvent.ACTION_UP:
			adView.taskButton.setPressed(false);
			if (adView.taskButton.isEnabled() && adView.doTaskListener != null) {
				adView.doTaskListener.onClick(adView.taskButton);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			adView.taskButton.setPressed(false);
			break;
		}
		return true;
	}
}
