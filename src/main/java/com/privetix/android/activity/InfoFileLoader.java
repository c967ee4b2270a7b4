package com.privetix.android.activity;

/**
 * Downloads and parses the caption file off the UI thread.
 */
class InfoFileLoader implements Runnable {
	final FullScreenVideoPlayActivity activity;
	final String url;

	InfoFileLoader(FullScreenVideoPlayActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		activity.loadSubtitles(url);
	}
}
