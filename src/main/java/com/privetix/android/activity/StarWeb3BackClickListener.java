/*
 * Title bar back: goes back in the web view's history when it can, and otherwise closes the
 * activity.
 */
package com.privetix.android.activity;

import android.view.View;

class StarWeb3BackClickListener implements View.OnClickListener {
	final StarWebViewActivity3 activity;

	StarWeb3BackClickListener(StarWebViewActivity3 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
			return;
		}
		activity.finish();
	}
}
