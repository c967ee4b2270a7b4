/*
 * Timer task that only raises the fragment's pendingReload flag and starts no load itself.
 */
package com.privetix.android.fragment;

import java.util.TimerTask;

class GanhuoRefreshTask extends TimerTask {
	final GanhuoFragment fragment;

	GanhuoRefreshTask(GanhuoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.pendingReload = true;
	}
}
