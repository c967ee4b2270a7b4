package com.privetix.android.activity;

import android.os.Handler;
import android.os.Message;

class RetryHandler extends Handler {
	final GameActivity activity;

	RetryHandler(GameActivity activity) {
		this.activity = activity;
	}

	/**
	 * Idle mode 4 makes parseContent replace the list without a toast.
	 */
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == activity.reloadMessage) {
			activity.loadMode = 4;
			activity.contentLoader.load();
		}
	}

}
