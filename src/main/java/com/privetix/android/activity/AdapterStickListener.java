package com.privetix.android.activity;

import com.privetix.android.adapter.LoadListener;
import com.privetix.android.util.AppLogger;

class AdapterStickListener implements LoadListener {
	final GameActivity activity;

	AdapterStickListener(GameActivity activity) {
		this.activity = activity;
	}

	/**
	 * Once the cached copy is on screen, the first page is asked again after refreshIntervalMs.
	 */
	@Override
	public void onLastItem() {
		AppLogger.info("GameActivity", "onLastItem");
		activity.handler.sendEmptyMessageDelayed(activity.reloadMessage, activity.refreshIntervalMs);
	}

}
