package com.privetix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The full-screen page is closing: its player state and position come back here.
 */
class VideoDetailFullScreenReceiver extends BroadcastReceiver {
	final VideoDetailActivity activity;

	VideoDetailFullScreenReceiver(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.resumeFromFullScreen(intent.getIntExtra("mediaPlayerPreStatus", 0),
				intent.getIntExtra("currentPosition", 0));
	}
}
