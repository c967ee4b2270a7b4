package com.privetix.android.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull down reloads the first page with the refresh button spinning; pull up asks the next page.
 */
class IdolRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final IdolActivity activity;

	IdolRefreshListener(IdolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.viewState = 1;
		activity.updateViewState(true);
		activity.videoLoader.load();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.viewState = 0;
		activity.videoLoader.loadMore();
	}

}
