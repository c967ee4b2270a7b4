package com.privetix.android.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privetix.android.util.DisplayUtils;

/**
 * Loading view while a page loads, the error view when it fails; a card link (ending in the
 * card id) opens the card's video, other links open in place.
 */
class StarWebViewClientImpl extends WebViewClient {
	final StarWebViewActivity activity;
	/** the page being loaded failed: its finish keeps the error view */
	boolean loadFailed = false;

	StarWebViewClientImpl(StarWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		loadFailed = false;
		activity.setLoadingState(true);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (!loadFailed) {
			activity.setLoadingState(false);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		loadFailed = true;
		activity.showErrorState();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (DisplayUtils.isCardUrl(url.substring(url.lastIndexOf("/") + 1))) {
			activity.loadCardInfo(url);
		} else {
			activity.currentUrl = url;
			view.loadUrl(url);
		}
		return true;
	}
}
