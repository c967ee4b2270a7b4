/*
 * Shares hasError and isRefreshing with the activity. onPageStarted clears hasError, and
 * onReceivedError sets it so that onPageFinished keeps the error view. During a pull refresh,
 * whichever of error or finish comes first clears isRefreshing and shows its toast, so only one
 * toast appears per pull.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.privetix.android.util.DisplayUtils;

/**
 * Loading and error views, the pull refresh's toasts; the web login's result link, card links
 * (the card's video) and the app's login page are handled, other links open in place.
 */
class StarWeb3WebViewClientImpl extends WebViewClient {
	final StarWebViewActivity3 activity;

	StarWeb3WebViewClientImpl(StarWebViewActivity3 activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.hasError = false;
		// During a pull refresh, the full loading view stays hidden.
		if (!activity.isRefreshing) {
			activity.setLoadingState(true);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (!activity.hasError) {
			activity.setLoadingState(false);
		}
		if (activity.isRefreshing) {
			activity.isRefreshing = false;
			Toast.makeText(activity, "刷新成功", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		activity.hasError = true;
		activity.showErrorState();
		if (activity.isRefreshing) {
			activity.isRefreshing = false;
			Toast.makeText(activity, "刷新失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean handled = true;
		if (url.startsWith("privetix-vw://qqlogin/")) {
			// The login result is taken only from the app's own pages; if that check fails or
			// handleResult returns false, the default decision is returned.
			if (!DisplayUtils.isOwnPage(view.getUrl()) || !activity.handleResult(url)) {
				handled = super.shouldOverrideUrlLoading(view, url);
			}
		} else if (DisplayUtils.isCardUrl(url.substring(url.lastIndexOf("/") + 1))) {
			activity.loadCardInfo(url);
		} else if (url.startsWith("http://m.app.example/mobile/login")) {
			activity.startActivity(new Intent(activity, LoginActivity.class));
			activity.needsReload = true;
		} else {
			// Records the link before it is loaded in place.
			activity.currentUrl = url;
			view.loadUrl(url);
		}
		// True for every branch except a login link that falls through to the default.
		return handled;
	}
}
