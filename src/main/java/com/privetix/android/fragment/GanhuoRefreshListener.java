/*
 * Turns the two pull gestures on the fragment's grid into loads. A pull down sets mode 1 and calls
 * load, and a pull up sets mode 0 and calls loadMore.
 */
package com.privetix.android.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.origamilabs.library.views.StaggeredGridView;

class GanhuoRefreshListener implements PullToRefreshBase.OnRefreshListener2<StaggeredGridView> {
	final GanhuoFragment fragment;

	GanhuoRefreshListener(GanhuoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {//全部刷新
		// The mode is set before the request starts because the reply handler reads it, for
		// example to show the update-failed toast only in mode 1.
		fragment.loadMode = 1;
		fragment.dataLoader.load();
		fragment.setLoading(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {//增加更多
		fragment.loadMode = 0;
		fragment.dataLoader.loadMore();
	}
}
