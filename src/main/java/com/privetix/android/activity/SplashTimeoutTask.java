/*
 * When run, sends the splash on to the main screen through enterMain.
 */
package com.privetix.android.activity;

class SplashTimeoutTask implements Runnable {
	final PrivetixSplashActivity activity;

	SplashTimeoutTask(PrivetixSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.enterMain();
	}
}
