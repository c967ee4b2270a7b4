/*
 * Handles PageLoader results for LiveShowFragment. A success logs the body and passes it to
 * handleResponse when it is non-empty and the fragment still has an activity. A failure shows the
 * empty panel on a first load or a toast on a refresh. Both paths then end the pull indicator and
 * set loadState to 4, after the handlers have read the previous state.
 */
package com.privetix.android.fragment;

import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.net.ContentLoadListener;
import com.privetix.android.util.AppLogger;

import org.apache.http.Header;

class LiveShowResponseListener implements ContentLoadListener {

	final LiveShowFragment fragment;
	
	LiveShowResponseListener(LiveShowFragment liveShowFragment) {
		fragment = liveShowFragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		AppLogger.log("LiveShowFragment", response);
		// An empty body, or a reply after the fragment has left its activity, skips parsing, but
		// refreshLayout.onRefreshComplete() and the state change still run.
		if (response != null && !"".equals(response) && fragment.getActivity() != null) {
			fragment.handleResponse(response);
		}
		fragment.refreshLayout.onRefreshComplete();
		// State 4 tells setUserVisibleHint that no load is running, so a timed refresh may start.
		fragment.loadState = 4;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		AppLogger.log("LiveShowFragment","onFailure:" + error.getMessage());
		// isAdded guards getActivity and getResources for the toast. After a failed pull-up (state
		// 0), setLoading changes nothing, and only onRefreshComplete below takes effect.
		if (fragment.isAdded()) {
			if (fragment.loadState == 3) { // 第一次进入页面加载数据失败
				fragment.showEmpty();
			} else {
				if (fragment.loadState == 1) { // 下拉刷新失败
					Toast.makeText(
							fragment.getActivity(),
							fragment.getResources().getString(
									R.string.refresh_fail), Toast.LENGTH_SHORT).show();
				}
				fragment.setLoading(false);
			}
		}
		fragment.refreshLayout.onRefreshComplete();
		fragment.loadState = 4;
	}
}
