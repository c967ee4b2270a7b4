/*
 * Replaces PrivetixApplication.videoSourceSwitchArray with the response split at each pipe; an
 * empty response or a failed request keeps the old array.
 */
package com.privetix.android.base;

import android.text.TextUtils;

import com.privetix.android.util.AppLogger;

import org.apache.http.Header;

class VideoSourceCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
	final PrivetixApplication app;

	VideoSourceCallback(PrivetixApplication privetixApplication) {
		app = privetixApplication;
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers, final String response) {
		super.onSuccess(statusCode, headers, response);
		if (!TextUtils.isEmpty(response)) {
			// The pipe is escaped because split takes a regular expression; a body such as
			// 1|30|whc|0|50|khc gives six entries.
			PrivetixApplication.videoSourceSwitchArray = response.split("\\|");
			AppLogger.info("PrivetixApplication",
					"PrivetixApplication.videoSourceSwitchArray == " + response);
		}
	}
}
