package com.privetix.android.activity;

import android.view.SurfaceHolder;

/**
 * Shows the shared player on the video page's surface, except while the full-screen page has it.
 */
class VideoDetailSurfaceCallback implements SurfaceHolder.Callback {
	final VideoDetailActivity activity;

	VideoDetailSurfaceCallback(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		activity.surfaceReady = true;
		if (!activity.fullScreenShowing) {
			activity.mediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		activity.surfaceReady = false;
		if (!activity.fullScreenShowing) {
			activity.mediaPlayer.setDisplay(null);
		}
	}
}
