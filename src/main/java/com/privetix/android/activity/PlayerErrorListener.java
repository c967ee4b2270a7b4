package com.privetix.android.activity;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.util.AppLogger;

/**
 * The video cannot be played: say so; state 0 tells the video page the player must be prepared
 * again.
 */
class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	final FullScreenVideoPlayActivity activity;

	PlayerErrorListener(FullScreenVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		AppLogger.log("FullScreenVideoPlayActivity", "error " + what + "," + extra);
		activity.hideLoading();
		activity.mediaPlayer.state = 0;
		Toast.makeText(activity, activity.getString(R.string.video_play_error), Toast.LENGTH_SHORT).show();
		return true;
	}
}
