/*
 * A TimerTask that calls VideoPlayActivity.syncSubtitles each time it fires; it runs on the
 * timer's thread, not the UI thread.
 */
package com.privetix.android.activity;

import java.util.TimerTask;

class VideoPlaySubtitleTimerTask extends TimerTask {
	final VideoPlayActivity activity;

	VideoPlaySubtitleTimerTask(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.syncSubtitles();
	}
}
