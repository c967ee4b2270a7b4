package com.privetix.android.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows the caption that syncSubtitles picked: what 1 puts msg.obj in the hint view (shown while
 * the bars are hidden), what 0 clears it once the caption has expired.
 */
class ControlsHandler extends Handler {
	final VideoPlayActivity activity;

	ControlsHandler(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.hintView.setText((CharSequence) msg.obj);
			if (!activity.controlsVisible) {
				activity.hintView.setVisibility(View.VISIBLE);
			}
		} else {
			activity.hintView.setText("");
			activity.hintView.setVisibility(View.GONE);
		}
	}
}
