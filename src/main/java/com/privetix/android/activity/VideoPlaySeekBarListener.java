package com.privetix.android.activity;

import android.widget.SeekBar;

/**
 * The bars stay while the seek bar is held; on release the player seeks there (the seek bar
 * counts milliseconds) and the spinner shows until the seek completes.
 */
class VideoPlaySeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final VideoPlayActivity activity;

	VideoPlaySeekBarListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.cancelHideControls();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.showLoading();
		activity.player.seekTo(seekBar.getProgress());
		activity.scheduleHideControls();
	}
}
