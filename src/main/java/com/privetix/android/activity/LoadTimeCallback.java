/*
 * Logs the outcome of VideoPlayActivity's load-time report: the HTTP status on success and the
 * error on failure, both tagged with the activity's simple class name.
 */
package com.privetix.android.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.privetix.android.util.AppLogger;

import org.apache.http.Header;

/**
 * Reply of the load-time report; nothing depends on it, so it is only logged.
 */
class LoadTimeCallback extends AsyncHttpResponseHandler {
	final VideoPlayActivity activity;

	LoadTimeCallback(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		AppLogger.log(VideoPlayActivity.class.getSimpleName(), "load time sent: " + statusCode);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// A failure is not retried, so that report is lost.
		AppLogger.log(VideoPlayActivity.class.getSimpleName(), "load time not sent: " + error);
	}
}
