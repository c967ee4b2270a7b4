/*
 * Title bar back: steps back through the web view's history while it has entries, and closes the
 * activity only when none remain.
 */
package com.privetix.android.activity;

import android.view.View;

class PrivetixWebBackClickListener implements View.OnClickListener {
	final PrivetixWebActivity activity;

	PrivetixWebBackClickListener(PrivetixWebActivity activity) {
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
