package com.privetix.android.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows the caption that updateSubtitle picked: what 1 puts msg.obj in the subtitle view (shown
 * while the bars are hidden), what 0 clears it once the caption has expired.
 */
class SubtitleHandler extends Handler {
	final FullScreenVideoPlayActivity activity;

	SubtitleHandler(FullScreenVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.subtitleView.setText((CharSequence) msg.obj);
			if (!activity.controlsVisible) {
				activity.subtitleView.setVisibility(View.VISIBLE);
			}
		} else {
			activity.subtitleView.setText("");
			activity.subtitleView.setVisibility(View.GONE);
		}
	}
}
