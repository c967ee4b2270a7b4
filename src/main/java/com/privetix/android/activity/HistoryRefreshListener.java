package com.privetix.android.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.origamilabs.library.views.StaggeredGridView;

/**
 * A pull down reads the watch history from the database again; HistoryHandler completes the pull.
 */
class HistoryRefreshListener implements PullToRefreshBase.OnRefreshListener<StaggeredGridView> {

	final HistoryActivity activity;

	HistoryRefreshListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
		activity.viewState = 1;
		activity.refreshHistory();
	}

}
