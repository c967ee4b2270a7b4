/*
 * Touch listener that gives the touched view input focus on a press or release if it does not
 * already have it. It returns false, so the view still handles the touch itself.
 */
package com.privetix.android.activity;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

class FocusOnTouchListener implements View.OnTouchListener {
	final Activity activity;

	FocusOnTouchListener(Activity activity) {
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
