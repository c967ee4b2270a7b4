package com.privetix.android.activity;

import com.privetix.android.view.PlayerView;

/**
 * The loaded part of the stream shows as the seek bar's secondary progress.
 */
class LoadProgressListener implements PlayerView.OnLoadProgressListener {
	final VideoPlayActivity activity;

	LoadProgressListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadProgress(int percent) {
		int max = activity.progressSeekBar.getMax();
		activity.progressSeekBar.setSecondaryProgress((int) ((long) max * percent / 100));
	}
}
