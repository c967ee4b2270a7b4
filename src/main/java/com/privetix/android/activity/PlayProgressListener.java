package com.privetix.android.activity;

import com.privetix.android.view.PlayerView;

/**
 * Time, total and seek bar follow playback; the seek bar counts milliseconds.
 */
class PlayProgressListener implements PlayerView.OnPlayProgressListener {
	final VideoPlayActivity activity;

	PlayProgressListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPlayProgress(int time, int duration) {
		activity.currentTimeView.setText(activity.formatTime(time));
		activity.durationView.setText(activity.formatTime(duration));
		activity.progressSeekBar.setMax(duration);
		activity.progressSeekBar.setProgress(time);
	}
}
