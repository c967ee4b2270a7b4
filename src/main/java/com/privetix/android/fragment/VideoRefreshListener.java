/*
 * Maps the grid's pull-down to a full reload in mode 1 and pull-up to loadMore in mode 0. The mode
 * is set before each request so handleResponse knows whether to replace or extend items.
 */
package com.privetix.android.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.origamilabs.library.views.StaggeredGridView;

class VideoRefreshListener implements PullToRefreshBase.OnRefreshListener2<StaggeredGridView> {
	final VideoFragment fragment;

	VideoRefreshListener(VideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {//全部刷新
		fragment.loadMode = 1;
		fragment.loader.load();
		fragment.setLoading(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {//增加更多
		fragment.loadMode = 0;
		fragment.loader.loadMore();
	}
}
