package com.privetix.android.activity;

import android.media.MediaPlayer;

/**
 * End of the video: paused (4); a tap on the picture plays it again.
 */
class VideoDetailCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoDetailActivity activity;

	VideoDetailCompletionListener(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.mediaPlayer.state = 4;
	}
}
