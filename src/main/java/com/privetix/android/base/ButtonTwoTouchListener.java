/*
 * Touch listener that turns the cancel button's text to pressedColor when the finger goes down and
 * back to releasedColor when it lifts.
 */
package com.privetix.android.base;

import android.view.MotionEvent;
import android.view.View;

class ButtonTwoTouchListener implements View.OnTouchListener {
	final BaseSherlockActivity activity;
	final int pressedColor;
	final int releasedColor;

	ButtonTwoTouchListener(BaseSherlockActivity baseSherlockActivity,
			int pressedColor, int releasedColor) {
		this.activity = baseSherlockActivity;
		this.pressedColor = pressedColor;
		this.releasedColor = releasedColor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.cancelButton
					.setTextColor(pressedColor);
			break;

		case MotionEvent.ACTION_UP:
			activity.cancelButton
					.setTextColor(releasedColor);
			break;
		}

		// Returning false leaves the event unconsumed, so the button's click listener still
		// receives the click.
		return false;
	}
}
