/*
 * Receives gestures from the controller's GestureDetector and, on a fling or a show-press, asks
 * the controller to recheck whether the go-to-top button should be visible, keeping the parent's
 * default results.
 */
package com.privetix.android.action;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class GoToTopGestureListener extends GestureDetector.SimpleOnGestureListener {
	final GoToTopController controller;

	GoToTopGestureListener(GoToTopController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.e(controller.tag, "onFling");
		controller.updateVisibility();
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public void onShowPress(MotionEvent e) {
		controller.updateVisibility();
		super.onShowPress(e);
	}

}
