package com.privetix.android.activity;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.o;

class NormalWebRefreshListener implements o {

	final NormalWebActivity activity;

	NormalWebRefreshListener(NormalWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(g refreshView) {
		activity.reloadPending = true;
		activity.webView.reload();
	}
}
