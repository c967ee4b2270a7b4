package com.privetix.android.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Seeks the shared player to msg.arg1 ms; the spinner shows until the seek completes.
 */
class SeekHandler extends Handler {
	final FullScreenVideoPlayActivity activity;

	SeekHandler(FullScreenVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.showLoading();
		activity.mediaPlayer.seekTo(msg.arg1);
	}
}
