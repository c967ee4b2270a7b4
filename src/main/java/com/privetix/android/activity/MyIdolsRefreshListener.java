/*
 * Refresh listener for the pull-to-refresh staggered grid. A pull down refreshes the idol adapter.
 * A pull up only shows a toast saying the bottom has been reached. Both paths call
 * onRefreshComplete at once, so the refresh indicator does not stay up.
 */
package com.privetix.android.activity;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.origamilabs.library.views.StaggeredGridView;

class MyIdolsRefreshListener implements PullToRefreshBase.OnRefreshListener2<StaggeredGridView> {
	final MyIdolsWebViewActivity activity;

	MyIdolsRefreshListener(MyIdolsWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
		activity.idolAdapter.refresh();
		activity.pullToRefreshView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
		Toast.makeText(activity, "到底了", Toast.LENGTH_SHORT).show();
		activity.pullToRefreshView.onRefreshComplete();
	}
}
