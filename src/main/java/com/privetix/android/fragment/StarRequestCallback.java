/*
 * Receives page replies for StarFragment. A body is parsed by handleResponse. A logged-out request
 * ends here by stopping the pull indicator and setting mode 4, while a logged-in one ends in
 * StarNotifyHandler or, for an empty page, in handleResponse. A failure shows the empty view on a
 * first load or a toast on a refresh, and always ends the request.
 */
package com.privetix.android.fragment;

import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.net.ContentLoadListener;
import com.privetix.android.util.AppLogger;

import org.apache.http.Header;

class StarRequestCallback implements ContentLoadListener {
	final StarFragment fragment;

	StarRequestCallback(StarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		AppLogger.log("StarFragment", content);
		// A null or empty body, or a reply after the fragment has left its activity, skips parsing.
		if (content != null && !"".equals(content) && fragment.getActivity() != null) {
			fragment.handleResponse(content);
		}
		if (!PrivetixApplication.isLoggedIn()) {
			fragment.refreshView.onRefreshComplete();
			fragment.loadMode = 4;
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		AppLogger.log("StarFragment", "onFailure:" + error.getMessage());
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
