/*
 * Hides the full-screen player's control bars when run, so it can be posted as a delayed task.
 */
package com.privetix.android.activity;

class FullScreenHideControlsTask implements Runnable {
	final FullScreenVideoPlayActivity activity;

	FullScreenHideControlsTask(FullScreenVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideControls();
	}
}
