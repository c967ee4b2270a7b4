package com.privetix.android.activity;

/**
 * Downloads and parses the caption file off the UI thread.
 */
class SubtitleLoaderTask implements Runnable {
	final VideoPlayActivity activity;
	final String path;

	SubtitleLoaderTask(VideoPlayActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void run() {
		activity.parseSubtitles(path);
	}
}
