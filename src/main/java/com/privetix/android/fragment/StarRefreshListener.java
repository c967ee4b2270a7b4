package com.privetix.android.fragment;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.p;

class StarRefreshListener implements p {
	final StarFragment fragment;

	StarRefreshListener(StarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(g refreshView) {//全部刷新
		// Full refresh. The mode is set before the request so the response sees it.
		fragment.loadMode = 1;
		fragment.loader.refresh();
		fragment.setLoading(true);
		if (fragment.adapter != null) {
			fragment.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void b(g refreshView) {//增加更多
		// Load next page in mode 0.
		fragment.loadMode = 0;
		fragment.loader.loadMore();
	}
}
