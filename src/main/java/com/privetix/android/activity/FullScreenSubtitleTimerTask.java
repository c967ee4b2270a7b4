/*
 * Each Timer tick updates the full-screen player's caption, running on the Timer's thread.
 */
package com.privetix.android.activity;

import java.util.TimerTask;

class FullScreenSubtitleTimerTask extends TimerTask {
	final FullScreenVideoPlayActivity activity;

	FullScreenSubtitleTimerTask(FullScreenVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateSubtitle();
	}
}
