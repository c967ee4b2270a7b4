/*
 * Hides the video page's loading spinner when the player view reports that a seek has finished.
 */
package com.privetix.android.activity;

import com.privetix.android.view.PlayerView;

class SeekCompleteListener implements PlayerView.OnSeekCompleteListener {
	final VideoPlayActivity activity;

	SeekCompleteListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSeekComplete() {
		activity.hideLoading();
	}
}
