package com.privetix.android.activity;

import android.view.SurfaceHolder;

import com.privetix.android.base.AppMediaPlayer;

/**
 * Binds the shared player to this screen's surface. A prepared player goes on from the position
 * the video page passed, playing again if it was playing (3) and this screen was not paused; one
 * still preparing is started by PlayerPreparedListener.
 */
class SurfaceHolderCallback implements SurfaceHolder.Callback {
	final FullScreenVideoPlayActivity activity;

	SurfaceHolderCallback(FullScreenVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		AppMediaPlayer mediaPlayer = activity.mediaPlayer;
		mediaPlayer.setDisplay(holder);
		if (mediaPlayer.state == 0) {
			activity.showLoading();
			return;
		}
		if (mediaPlayer.state == 3 && !activity.pausedAfterActivityOnPause) {
			mediaPlayer.start();
			activity.setPlayingState(false);
			activity.showControls();
		} else {
			activity.setPlayingState(true);
		}
		if (activity.startPosition > 0) {
			activity.showLoading();
			mediaPlayer.seekTo(activity.startPosition);
			activity.startPosition = 0;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * When leaving full screen exitFullScreen has already detached the player, and the video page
	 * may have taken it back by now.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (!activity.isFinishing()) {
			activity.mediaPlayer.setDisplay(null);
		}
	}
}
