/*
 * Handles a failed prepare or playback: it logs the codes with the source address, hides the
 * spinner, sets state 0 so that surface taps are ignored, and shows a toast.
 */
package com.privetix.android.activity;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.util.AppLogger;

/**
 * The video cannot be played: say so; the player is left in state 0.
 */
class VideoDetailErrorListener implements MediaPlayer.OnErrorListener {
	final VideoDetailActivity activity;

	VideoDetailErrorListener(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		AppLogger.log("VideoDetailActivity", "error " + what + "," + extra + ": " + activity.videoUrl);
		activity.loadingBar.setVisibility(View.GONE);
		activity.mediaPlayer.state = 0;
		Toast.makeText(activity, activity.getString(R.string.video_play_error), Toast.LENGTH_SHORT).show();
		// Returning true marks the error as handled, so MediaPlayer does not also call the
		// completion listener.
		return true;
	}
}
