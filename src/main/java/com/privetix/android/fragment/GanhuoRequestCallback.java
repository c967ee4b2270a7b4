/*
 * Receives the outcome of the fragment's data load. A reply with a body goes to the fragment for
 * parsing. On failure, a first load (mode 3) shows the empty state, and any other mode calls
 * setLoading(false), after a failure toast when the mode is 1. On both paths the pull indicator is
 * stopped and the mode returns to 4.
 */
package com.privetix.android.fragment;

import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.net.ContentLoadListener;
import com.privetix.android.util.AppLogger;

import org.apache.http.Header;

class GanhuoRequestCallback implements ContentLoadListener {
	final GanhuoFragment fragment;

	GanhuoRequestCallback(GanhuoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		AppLogger.log("GanhuoFragment", content);
		// A null or empty body, or a reply after the fragment has left its activity, skips
		// parsing. The idle reset below still runs.
		if (content != null && !"".equals(content) && fragment.getActivity() != null) {
			fragment.handleResponse(content);
		}
		fragment.refreshLayout.onRefreshComplete();
		fragment.loadMode = 4;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		AppLogger.log("GanhuoFragment", "onFailure:" + error.getMessage());
		// The toast, resources and views need a fragment still attached, so a failure arriving
		// after detach only resets the indicator and mode.
		if (fragment.isAdded()) {
			if (fragment.loadMode == 3) {
				fragment.showEmptyState();
			}
			else {
				if (fragment.loadMode == 1) {
					Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.str_update_failed), Toast.LENGTH_SHORT).show();
				}
				fragment.setLoading(false);
			}
		}
		fragment.refreshLayout.onRefreshComplete();
		fragment.loadMode = 4;
	}
}
