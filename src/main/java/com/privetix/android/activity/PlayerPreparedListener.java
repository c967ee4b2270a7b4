package com.privetix.android.activity;

import android.media.MediaPlayer;

/**
 * The shared player finished preparing while this screen shows: play.
 */
class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	final FullScreenVideoPlayActivity activity;

	PlayerPreparedListener(FullScreenVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.hideLoading();
		mp.start();
		activity.mediaPlayer.state = 3;
		activity.setPlayingState(false);
	}
}
