/*
 * Pull callbacks for the star grid: a pull down refreshes the adapter, and a pull up loads nothing
 * and only shows a fixed toast.
 */
package com.privetix.android.activity;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.origamilabs.library.views.StaggeredGridView;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<StaggeredGridView> {
	final StarWebViewActivity2 activity;

	PullRefreshListener(StarWebViewActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
		activity.adapter.refresh();
		// The refresh ends right after the refresh call rather than on a reply, so the header
		// stops at once.
		activity.refreshLayout.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
		Toast.makeText(activity, "到底了", Toast.LENGTH_SHORT).show();
		// Nothing is loaded, so the refresh is ended here.
		activity.refreshLayout.onRefreshComplete();
	}
}
