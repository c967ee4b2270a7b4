package com.privetix.android.activity;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the touched WebView the focus, so that its text fields take the keyboard.
 */
class WebTouchListener implements View.OnTouchListener {
	final Activity activity;

	WebTouchListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if (!v.hasFocus()) {
				v.requestFocus();
			}
			break;
		}
		return false;
	}
}
