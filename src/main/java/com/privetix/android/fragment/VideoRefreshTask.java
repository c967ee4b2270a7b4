/*
 * Timer task that only sets VideoFragment's pendingRefresh flag and starts no load.
 */
package com.privetix.android.fragment;

import java.util.TimerTask;

class VideoRefreshTask extends TimerTask {
	final VideoFragment fragment;

	VideoRefreshTask(VideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.pendingRefresh = true;
	}
}
