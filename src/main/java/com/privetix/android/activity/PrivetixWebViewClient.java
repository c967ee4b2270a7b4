package com.privetix.android.activity;

/**
 * Loading view while a page loads, the error view when it fails; links open in place.
 */
class PrivetixWebViewClient extends LoadingWebViewClient {
	final PrivetixWebActivity activity;

	PrivetixWebViewClient(PrivetixWebActivity activity) {
		this.activity = activity;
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
