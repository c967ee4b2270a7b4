package com.privetix.android.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.privetix.android.R;

/**
 * Splash messages: 1 = launch data arrived, 2 = load failed (arg1 = the delay in seconds used by
 * that request), 3 = no launch data yet (arg1 = delay for the next request, 0 on the first one),
 * 4 = back on the splash after a restart.
 */
class SplashHandler extends Handler {
	final PrivetixSplashActivity activity;
	boolean requesting = false;

	SplashHandler(PrivetixSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 1:
			requesting = false;
			if (activity.loadingLayout.getVisibility() == View.VISIBLE) {
				activity.loadingLayout.startAnimation(activity.exitAnimation);
				activity.loadingLayout.setVisibility(View.GONE);
			}
			activity.enterMain();
			break;
		case 2:
			requesting = false;
			// 加载失败：等待delay秒后重试，每次加倍，直到maxRetryDelay秒为止
			int delay = msg.arg1;
			if (delay < activity.maxRetryDelay) {
				activity.loadingText.setText(R.string.splash_loading_retry);
				sendMessageDelayed(obtainMessage(activity.msgRequestData, delay * 2, 0), delay * 1000L);
			} else {
				activity.loadingBar.setVisibility(View.GONE);
				activity.loadingText.setText(R.string.splash_loading_failed);
			}
			break;
		case 3:
			if (requesting) {
				break;
			}
			requesting = true;
			if (activity.loadingLayout.getVisibility() != View.VISIBLE) {
				activity.loadingLayout.setVisibility(View.VISIBLE);
				activity.loadingLayout.startAnimation(activity.enterAnimation);
			}
			activity.loadingBar.setVisibility(View.VISIBLE);
			activity.loadingText.setText(R.string.splash_loading);
			activity.requestData(msg.arg1 > 0 ? msg.arg1 : 1);
			break;
		case 4:
			activity.enterMain();
			break;
		default:
			break;
		}
	}
}
