/*
 * Pull-to-refresh listener for the normal web screen. It sets reloadPending, so the page client
 * can toast success or failure, then reloads the current page.
 */
package com.privetix.android.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import android.webkit.WebView;

class NormalWebRefreshListener implements PullToRefreshBase.OnRefreshListener<WebView> {

	final NormalWebActivity activity;

	NormalWebRefreshListener(NormalWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<WebView> refreshView) {
		activity.reloadPending = true;
		activity.webView.reload();
	}
}
