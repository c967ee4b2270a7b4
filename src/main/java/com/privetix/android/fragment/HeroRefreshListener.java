package com.privetix.android.fragment;

class HeroRefreshListener implements com.handmark.pulltorefresh.library.p {

	final HeroFragment fragment;
	
	HeroRefreshListener(HeroFragment heroFragment) {
		fragment = heroFragment;
	}

	@Override
	public void a(com.handmark.pulltorefresh.library.g refreshView) {
		// 下拉刷新
		fragment.loadState = 1;
		// loadState is set before the request because the response listener branches on it. The
		// setLoading call after it does nothing in state 1.
		fragment.pageLoader.loadFirstPage();
		fragment.setLoading(true);
	}

	@Override
	public void b(com.handmark.pulltorefresh.library.g refreshView) {
		// 上拉加载
		fragment.loadState = 0;
		// State 0 makes handleResponse append, and show a toast on an empty page.
		fragment.pageLoader.loadNextPage();
	}
}
