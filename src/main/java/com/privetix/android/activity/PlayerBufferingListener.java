package com.privetix.android.activity;

import android.media.MediaPlayer;

/**
 * The loaded part of the stream shows as the seek bar's secondary progress.
 */
class PlayerBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final FullScreenVideoPlayActivity activity;

	PlayerBufferingListener(FullScreenVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		activity.seekBar.setSecondaryProgress(activity.seekBar.getMax() * percent / 100);
	}
}
