/*
 * Hides the full-screen spinner once the shared player finishes a seek, ending the wait that
 * SeekHandler starts before calling seekTo.
 */
package com.privetix.android.activity;

import android.media.MediaPlayer;

class PlayerSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	final FullScreenVideoPlayActivity activity;

	PlayerSeekCompleteListener(FullScreenVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		activity.hideLoading();
	}
}
