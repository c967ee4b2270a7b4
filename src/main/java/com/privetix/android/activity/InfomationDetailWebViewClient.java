package com.privetix.android.activity;

/**
 * Loading view while a page loads, the error view when it fails; links open in place.
 */
class InfomationDetailWebViewClient extends LoadingWebViewClient {
	final InfomationDetailActivity activity;

	InfomationDetailWebViewClient(InfomationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	void showLoading(boolean loading) {
		activity.updateViewState(loading);
	}

	@Override
	void showError() {
		activity.showErrorView();
	}
}
