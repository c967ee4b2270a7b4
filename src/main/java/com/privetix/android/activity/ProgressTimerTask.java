package com.privetix.android.activity;

import java.util.TimerTask;

/**
 * Runs on the Timer thread; while the shared player plays (3) the time and seek bar are updated
 * on the UI thread.
 */
class ProgressTimerTask extends TimerTask {
	final FullScreenVideoPlayActivity activity;

	ProgressTimerTask(FullScreenVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.mediaPlayer.state == 3) {
			activity.uiHandler.post(new Runnable() {
				@Override
				public void run() {
					activity.updateProgress(activity.mediaPlayer.getCurrentPosition(),
							activity.mediaPlayer.getDuration());
				}
			});
		}
	}
}
