/*
 * Touch listener that gives the touched view focus on a press or release when it lacks it. It
 * returns false, so normal touch handling continues.
 */
package com.privetix.android.activity;

import android.view.MotionEvent;
import android.view.View;

class NormalWebTouchListener implements View.OnTouchListener {
	final NormalWebActivity activity;

	NormalWebTouchListener(NormalWebActivity activity) {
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
