/*
 * Pressed feedback for the main screen's confirm button: its text takes the selected color while
 * held and the normal color on release.
 */
package com.privetix.android.activity;

import android.view.MotionEvent;
import android.view.View;

class ConfirmButtonTouchListener implements View.OnTouchListener {
	final MainActivity_RadioTab activity;
	final int normalColor;
	final int selectedColor;

	ConfirmButtonTouchListener(MainActivity_RadioTab activity, int normalColor, int selectedColor) {
		this.activity = activity;
		this.normalColor = normalColor;
		this.selectedColor = selectedColor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.confirmButton.setTextColor(selectedColor);
			break;

		case MotionEvent.ACTION_UP:
			activity.confirmButton.setTextColor(normalColor);
			break;
		}

		// False leaves the touch unconsumed, so the button still gets its click.
		return false;
	}
}
