package com.privetix.android.fragment;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.p;

/**
 * Pull-down runs a full refresh (mode 1) and pull-up loads the next page (mode 0).
 */
class GanhuoRefreshListener implements p {
	final GanhuoFragment fragment;

	GanhuoRefreshListener(GanhuoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(g refreshView) {//全部刷新
		// The mode is set before the request so the response handler sees it.
		fragment.loadMode = 1;
		fragment.dataLoader.refresh();
		fragment.setLoading(true);
	}

	@Override
	public void b(g refreshView) {//增加更多
		fragment.loadMode = 0;
		fragment.dataLoader.loadMore();
	}
}
