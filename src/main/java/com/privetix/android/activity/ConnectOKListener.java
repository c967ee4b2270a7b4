package com.privetix.android.activity;

import com.privetix.android.view.PlayerView;

/**
 * The stream is connected (or the picture is back after a pause): the spinner goes, the seek bar
 * works and the bars show the play or pause button.
 */
class ConnectOKListener implements PlayerView.OnConnectOKListener {
	final VideoPlayActivity activity;

	ConnectOKListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnectOK() {
		activity.hideLoading();
		activity.progressSeekBar.setEnabled(true);
		activity.setPlayButtons(activity.player.isPlaying());
		activity.showControls();
	}
}
