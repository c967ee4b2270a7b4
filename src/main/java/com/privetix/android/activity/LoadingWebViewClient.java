package com.privetix.android.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loading view while a page loads, the error view when it fails; links open in place.
 */
abstract class LoadingWebViewClient extends WebViewClient {
	/** the page being loaded failed: its finish keeps the error view */
	boolean loadFailed = false;

	/** The loading view (true) or the page (false). */
	abstract void showLoading(boolean loading);

	abstract void showError();

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		loadFailed = false;
		showLoading(true);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (!loadFailed) {
			showLoading(false);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		loadFailed = true;
		showError();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
