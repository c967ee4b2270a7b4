package com.privetix.android.activity;

import android.media.MediaPlayer;

/**
 * End of the video: paused (4), with the bars and the play button, which plays it again.
 */
class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final FullScreenVideoPlayActivity activity;

	PlayerCompletionListener(FullScreenVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.mediaPlayer.state = 4;
		activity.setPlayingState(true);
		activity.showControls();
	}
}
