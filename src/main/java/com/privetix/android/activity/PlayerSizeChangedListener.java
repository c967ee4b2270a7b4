/*
 * Each time the player reports new video dimensions, they go to resizeSurface along with the
 * activity's root layout and surface view.
 */
package com.privetix.android.activity;

import android.media.MediaPlayer;

class PlayerSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
	final FullScreenVideoPlayActivity activity;

	PlayerSizeChangedListener(FullScreenVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		activity.resizeSurface(width, height, activity.rootLayout, activity.surfaceView);
	}
}
