/*
 * Turns loader replies into fragment updates: new content goes to parseResponse, repeated content
 * only ends the refresh, and a failure shows the empty state or a failure toast depending on
 * viewState.
 */
package com.privetix.android.base;

import android.text.TextUtils;
import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.net.ContentLoadListener;
import com.privetix.android.util.AppLogger;

import org.apache.http.Header;

class ResponseCallback implements ContentLoadListener {
	final RadioTabFragment fragment;

	ResponseCallback(RadioTabFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Every path ends by completing the refresh and returning to idle (4). Empty content, or a
	 * reply after the fragment has left its activity, leaves the lists untouched.
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		AppLogger.debug("NewBaseFragment_RadioTab", content);
		if (!TextUtils.isEmpty(content) && fragment.getActivity() != null) {
			// Show-more replies are always parsed; others only when they differ from the last
			// saved reply, which they then replace, so an unchanged pull refresh just shows the
			// success toast.
			if (fragment.viewState == 0
					|| !content.equals(fragment.cachedJsonCopy)) {
				if (fragment.viewState != 0) {
					fragment.cachedJsonCopy = content;
				}
				fragment.parseResponse(content);
			} else {
				if (fragment.viewState == 1) {
					Toast.makeText(fragment.getActivity(),
							R.string.updateOK, Toast.LENGTH_SHORT).show();
				}
				fragment.refreshView.onRefreshComplete();
				fragment.viewState = 4;
				return;
			}
		}
		// Idle is set after parsing because parseResponse and updateViewState still read the load
		// kind.
		fragment.refreshView.onRefreshComplete();
		fragment.viewState = 4;
	}

	@Override
	public void onFailure(Throwable cause, String content) {
		AppLogger.debug("NewBaseFragment_RadioTab", "onFailure:" + cause.getMessage());
		// The UI is touched only while the fragment is attached.
		if (fragment.isAdded()) {
			if (fragment.viewState == 3) {
				fragment.showEmptyState();
			} else {
				if (fragment.viewState == 1) {
					Toast.makeText(fragment.getActivity(),
							fragment.getResources().getString(R.string.updateFail), Toast.LENGTH_SHORT)
							.show();
				}
				// For a failed pull refresh this stops the icon spin.
				fragment.updateViewState(false);
			}
		}
		fragment.refreshView.onRefreshComplete();
		fragment.viewState = 4;
	}

}
