package com.privetix.android.base;

import android.text.TextUtils;

import com.privetix.android.util.AppLogger;

import org.apache.http.Header;

class VideoSourceCallback extends com.b.a.a.f {
	final PrivetixApplication app;

	VideoSourceCallback(PrivetixApplication privetixApplication) {
		app = privetixApplication;
	}

	@Override
	public void a(final int statusCode, final Header[] headers, final String response) {
		super.a(statusCode, headers, response);
		if (!TextUtils.isEmpty(response)) {
			PrivetixApplication.videoSourceSwitchArray = response.split("\\|");
			AppLogger.info("PrivetixApplication",
					"PrivetixApplication.videoSourceSwitchArray == " + response);
		}
	}
}
