/*
 * Passes the player's buffering state to VideoPlayActivity, which records it and toggles its
 * loading spinner.
 */
package com.privetix.android.activity;

import com.privetix.android.view.PlayerView;

/**
 * The spinner shows while the stream buffers.
 */
class BufferingListener implements PlayerView.OnBufferingListener {
	final VideoPlayActivity activity;

	BufferingListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBuffering(boolean buffering) {
		// Stored on the activity before the spinner is toggled.
		activity.buffering = buffering;
		if (buffering) {
			activity.showLoading();
		} else {
			activity.hideLoading();
		}
	}
}
