package com.privetix.android.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.origamilabs.library.views.StaggeredGridView;

/**
 * The result grid pulls only from the end: a pull up loads the next page of the same search,
 * which SearchLoadHandler appends (mode 0).
 */
class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener<StaggeredGridView> {

	final SearchResultActivity activity;

	SearchRefreshListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
		activity.searchMode = 0;
		activity.searchLoader.loadMore();
	}

}
