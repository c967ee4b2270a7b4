/*
 * Turns pull-to-refresh gestures on the hero grid into loads. Pulling down reloads the first page
 * in state 1, and pulling up asks for the next page in state 0.
 */
package com.privetix.android.fragment;

class HeroRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<com.origamilabs.library.views.StaggeredGridView> {

	final HeroFragment fragment;
	
	HeroRefreshListener(HeroFragment heroFragment) {
		fragment = heroFragment;
	}

	@Override
	public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<com.origamilabs.library.views.StaggeredGridView> refreshView) {
		// 下拉刷新
		fragment.loadState = 1;
		// loadState is set first so the reply is handled as a refresh. setLoading(true) shows
		// nothing in state 1; the pull indicator stays until onRefreshComplete.
		fragment.pageLoader.load();
		fragment.setLoading(true);
	}

	@Override
	public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<com.origamilabs.library.views.StaggeredGridView> refreshView) {
		// 上拉加载
		fragment.loadState = 0;
		// State 0 makes handleResponse append the page and lets HeroScrollStateHandler save and
		// restore the scroll position.
		fragment.pageLoader.loadMore();
	}
}
