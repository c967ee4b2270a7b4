/*
 * Receives page replies for VideoFragment. A non-empty body reaching a fragment that is still
 * added goes to handleResponse. On failure, a first load shows the empty view, and a refresh shows
 * a toast before setLoading(false). Both paths then stop the pull indicator and set mode 4.
 */
package com.privetix.android.fragment;

import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.net.ContentLoadListener;
import com.privetix.android.util.AppLogger;

import org.apache.http.Header;

class VideoRequestCallback implements ContentLoadListener {
	final VideoFragment fragment;

	VideoRequestCallback(VideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		AppLogger.log("WebViewOfInfomationFragment", content);
		// Skips parsing once the fragment is detached, since handleResponse uses resources and
		// views.
		if (fragment.isAdded()) {
			if (content != null && !"".equals(content)) {
				fragment.handleResponse(content);
			}
		}
		fragment.refreshView.onRefreshComplete();
		fragment.loadMode = 4;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		AppLogger.log("WebViewOfInfomationFragment", "onFailure:" + error.getMessage());
		if (fragment.isAdded()) {
			if (fragment.loadMode == 3) {
				fragment.showEmptyView();
			}
			else {
				if (fragment.loadMode == 1) {
					Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.str_update_failed),
							       Toast.LENGTH_SHORT).show();
				}
				fragment.setLoading(false);
			}
		}
		fragment.refreshView.onRefreshComplete();
		fragment.loadMode = 4;
	}
}
