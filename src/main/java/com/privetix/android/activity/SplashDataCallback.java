package com.privetix.android.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.privetix.android.ad.AdController;
import com.privetix.android.util.AppLogger;

import org.apache.http.Header;

/**
 * Reply of the init URL asked by the splash: the menu and config JSON go to AdController, then
 * the splash goes on to the main screen. With no tabs in the reply, or on failure, the splash
 * tries again after delay seconds.
 */
class SplashDataCallback extends AsyncHttpResponseHandler {
	final PrivetixSplashActivity activity;
	final int delay;

	SplashDataCallback(PrivetixSplashActivity activity, int delay) {
		this.activity = activity;
		this.delay = delay;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		AppLogger.debug(activity.tag, "init content == " + content);
		AdController.getInstance().parseContent(content);
		if (activity.hasLaunchData()) {
			activity.uiHandler.sendEmptyMessage(activity.msgDataLoaded);
		} else {
			activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(activity.msgLoadFailed, delay, 0));
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		AppLogger.debug(activity.tag, "init failed: " + error);
		activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(activity.msgLoadFailed, delay, 0));
	}
}
