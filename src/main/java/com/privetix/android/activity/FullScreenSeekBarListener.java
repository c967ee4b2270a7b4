package com.privetix.android.activity;

import android.widget.SeekBar;

/**
 * The bars stay while the seek bar is held; on release the seek bar's share of the duration goes
 * to seekHandler, and the bars hide again after a while.
 */
class FullScreenSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final FullScreenVideoPlayActivity activity;

	FullScreenSeekBarListener(FullScreenVideoPlayActivity activity) {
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
		int position = (int) ((float) seekBar.getProgress() / seekBar.getMax()
				* activity.mediaPlayer.getDuration());
		activity.seekHandler.removeMessages(0);
		activity.seekHandler.sendMessage(activity.seekHandler.obtainMessage(0, position, 0));
		activity.showControls();
	}
}
