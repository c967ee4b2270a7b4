/*
 * Handles a playback error from PlayerView by logging it, clearing the spinner, showing a toast
 * and closing the activity.
 */
package com.privetix.android.activity;

import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.util.AppLogger;
import com.privetix.android.view.PlayerView;

/**
 * The stream cannot be played: say so and leave the player.
 */
class ErrorListener implements PlayerView.OnErrorListener {
	final VideoPlayActivity activity;

	ErrorListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int what, int extra) {
		// Both codes are logged as given, next to the stream URL.
		AppLogger.log(VideoPlayActivity.class.getSimpleName(), "error " + what + "," + extra + ": " + activity.videoUrl);
		activity.hideLoading();
		Toast.makeText(activity, activity.getString(R.string.video_play_error), Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
