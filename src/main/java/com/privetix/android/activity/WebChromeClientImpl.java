package com.privetix.android.activity;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.RelativeLayout;

/**
 * HTML5 video full screen: the page's video view takes the place of the WebView (and of the
 * action bar) until the page or the Back key ends it.
 */
class WebChromeClientImpl extends WebChromeClient {
	final PrivetixWebActivity activity;

	WebChromeClientImpl(PrivetixWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		if (activity.customView != null) {
			callback.onCustomViewHidden();
			return;
		}
		activity.customView = view;
		activity.customViewCallback = callback;
		activity.webView.setVisibility(View.GONE);
		activity.contentLayout.addView(view, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activity.getSupportActionBar().hide();
	}

	@Override
	public void onHideCustomView() {
		if (activity.customView == null) {
			return;
		}
		activity.contentLayout.removeView(activity.customView);
		activity.customView = null;
		activity.customViewCallback.onCustomViewHidden();
		activity.customViewCallback = null;
		activity.webView.setVisibility(View.VISIBLE);
		activity.getSupportActionBar().show();
	}
}
