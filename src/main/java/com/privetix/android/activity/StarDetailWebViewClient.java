/*
 * Drives the star detail page's loading and error views through a loadFailed flag on the activity,
 * which the three page callbacks share.
 */
package com.privetix.android.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loading view while a page loads, the error view when it fails; links open in place.
 */
class StarDetailWebViewClient extends WebViewClient {
	final StarDetailActivity activity;

	StarDetailWebViewClient(StarDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Each new load clears the flag, so an earlier failure does not keep the loading view from
		// hiding.
		activity.loadFailed = false;
		activity.setLoadingState(true);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// After an error, this check leaves the error view up instead of switching to the content.
		if (!activity.loadFailed) {
			activity.setLoadingState(false);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		activity.loadFailed = true;
		activity.showErrorState();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loading the link here keeps navigation inside this web view.
		view.loadUrl(url);
		return true;
	}
}
