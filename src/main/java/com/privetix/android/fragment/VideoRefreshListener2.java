/*
 * Maps pull-to-refresh gestures on the VideoFragment2 list to loads through videoLoader. A pull
 * down reloads page one in state 1, and a pull up requests the next page in state 0.
 */
package com.privetix.android.fragment;

class VideoRefreshListener2 implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<com.origamilabs.library.views.StaggeredGridView>{
	
	final VideoFragment2 fragment;
	VideoRefreshListener2(VideoFragment2 videoFragment){
		fragment=videoFragment;
	}

	@Override
	public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<com.origamilabs.library.views.StaggeredGridView> refreshView) {
		//下拉刷新
		fragment.loadState = 1;
		// loadState was set before this call, so handleResponse treats the reply as a refresh.
		// setLoading(true) afterward has no visible effect in state 1.
		fragment.videoLoader.load();
		fragment.setLoading(true);
	}

	@Override
	public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<com.origamilabs.library.views.StaggeredGridView> refreshView) {
		//上拉加载
		fragment.loadState = 0;
		// State 0 makes handleResponse append the next page instead of clearing the list.
		fragment.videoLoader.loadMore();
	}

}
