/*
 * Maps AuthorActivity's two pull gestures to its video request, setting viewState before each
 * request so the reply handler can tell a reload (1) from a next page (0).
 */
package com.privetix.android.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.origamilabs.library.views.StaggeredGridView;

/**
 * Pull down reloads the author's first page; pull up asks the next one.
 */
class VideoRefreshListener implements PullToRefreshBase.OnRefreshListener2<StaggeredGridView> {
	final AuthorActivity activity;

	VideoRefreshListener(AuthorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
		activity.viewState = 1;
		activity.videoRequest.load();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
		activity.viewState = 0;
		activity.videoRequest.loadMore();
	}

}
