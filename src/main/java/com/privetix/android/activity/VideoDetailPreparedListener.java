/*
 * Runs once prepareAsync finishes: it hides the spinner, seeks to the position playVideo stored if
 * that is above zero, starts playback and sets state 3.
 */
package com.privetix.android.activity;

import android.media.MediaPlayer;
import android.view.View;

/**
 * The video is ready: play it from startPosition.
 */
class VideoDetailPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoDetailActivity activity;

	VideoDetailPreparedListener(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.loadingBar.setVisibility(View.GONE);
		if (activity.startPosition > 0) {
			mp.seekTo(activity.startPosition);
		}
		mp.start();
		activity.mediaPlayer.state = 3;
	}
}
