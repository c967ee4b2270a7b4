package com.privetix.android.activity;

import android.webkit.WebView;

import com.privetix.android.util.DisplayUtils;

/**
 * Loading view while a page loads, the error view when it fails; a card link (ending in the
 * card id) opens the card's video, other links open in place.
 */
class StarWebViewClientImpl extends LoadingWebViewClient {
	final StarWebViewActivity activity;

	StarWebViewClientImpl(StarWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	void showLoading(boolean loading) {
		activity.setLoadingState(loading);
	}

	@Override
	void showError() {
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
