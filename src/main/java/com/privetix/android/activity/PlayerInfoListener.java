/*
 * Shows the full-screen player's loading spinner when buffering starts and hides it when buffering
 * ends; every other info code is ignored.
 */
package com.privetix.android.activity;

import android.media.MediaPlayer;

/**
 * The spinner shows while the player buffers.
 */
class PlayerInfoListener implements MediaPlayer.OnInfoListener {
	final FullScreenVideoPlayActivity activity;

	PlayerInfoListener(FullScreenVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			activity.showLoading();
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			activity.hideLoading();
		}
		// False marks the info event as not handled.
		return false;
	}
}
