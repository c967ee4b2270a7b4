package com.privetix.android.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Loading view while a page loads, the error view when it fails; links open in place. The page
 * being shown is kept for the bridge, which serves only the app's own pages.
 */
class PrivetixWebViewClient extends LoadingWebViewClient {
	final PrivetixWebActivity activity;

	PrivetixWebViewClient(PrivetixWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.pageUrl = url;
		super.onPageStarted(view, url, favicon);
	}

	@Override
	void showLoading(boolean loading) {
		activity.toggleContent(loading);
	}

	@Override
	void showError() {
		activity.showErrorView();
	}
}
