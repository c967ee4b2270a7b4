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
			activity.infoView.setText((CharSequence) msg.obj);
			if (!activity.controlsVisible) {
				activity.infoView.setVisibility(View.VISIBLE);
			}
		} else {
			activity.infoView.setText("");
			activity.infoView.setVisibility(View.GONE);
		}
	}
}
