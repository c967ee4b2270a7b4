/*
 * Gives the main screen's cancel button pressed feedback by switching its text between the two
 * colors the constructor receives.
 */
package com.privetix.android.activity;

import android.view.MotionEvent;
import android.view.View;

class CancelButtonTouchListener implements View.OnTouchListener {
	final MainActivity_RadioTab activity;
	final int normalColor;
	final int selectedColor;

	CancelButtonTouchListener(MainActivity_RadioTab activity, int normalColor, int selectedColor) {
		this.activity = activity;
		this.normalColor = normalColor;
		this.selectedColor = selectedColor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.cancelButton.setTextColor(selectedColor);
			break;

		case MotionEvent.ACTION_UP:
			activity.cancelButton.setTextColor(normalColor);
			break;
		}

		// Returning false leaves the event unconsumed, so the button's own click handling still
		// runs.
		return false;
	}
}
