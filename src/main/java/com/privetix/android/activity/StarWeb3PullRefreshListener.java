/*
 * A pull sets isRefreshing and reloads the page; StarWeb3WebViewClientImpl reads the flag to skip
 * the loading view and to toast the refresh outcome.
 */
package com.privetix.android.activity;

import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class StarWeb3PullRefreshListener implements PullToRefreshBase.OnRefreshListener<WebView> {
	final StarWebViewActivity3 activity;

	StarWeb3PullRefreshListener(StarWebViewActivity3 activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<WebView> refreshView) {
		activity.isRefreshing = true;
		activity.webView.reload();
	}
}
