package com.privetix.android.activity;

import com.privetix.android.view.PlayerView;

/**
 * End of the video: the bars show the play button, which plays it again from the start.
 */
class StopListener implements PlayerView.OnStopListener {
	final VideoPlayActivity activity;

	StopListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStop() {
		activity.setPlayButtons(false);
		activity.showControls();
	}
}
