/*
 * A Runnable that calls VideoPlayActivity.hideControls when run, so hiding the bars can be
 * scheduled.
 */
package com.privetix.android.activity;

class VideoPlayHideControlsTask implements Runnable {
	final VideoPlayActivity activity;

	VideoPlayHideControlsTask(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideControls();
	}
}
