/*
 * Updates IdolActivity's list, views and viewState from its video requests, and both callbacks
 * read viewState to decide how to react.
 */
package com.privetix.android.activity;

import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.net.VideoLoadListener;
import com.privetix.android.util.AppLogger;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

class VideoLoadListenerImpl implements VideoLoadListener {
	final IdolActivity activity;

	VideoLoadListenerImpl(IdolActivity activity) {
		this.activity = activity;
	}

	/**
	 * The reply is a JSON array of videos. A first load or a refresh replaces the list, a next
	 * page is appended. Every path ends the refresh and returns to idle (4).
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		ArrayList videos = null;
		try {
			videos = activity.parseVideoList(new JSONArray(content));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// videos stays null when the content isn't a JSON array.
		if (videos != null) {
			if (activity.viewState == 1 || activity.viewState == 3) {
				activity.videoList.clear();
			}
			activity.videoList.addAll(videos);
			activity.updateViewState(false);
		} else if (activity.viewState == 3) {
			activity.showErrorView();
		} else {
			activity.updateViewState(false);
			if (activity.viewState == 0) {
				Toast.makeText(activity, R.string.loaded_at_bottom, Toast.LENGTH_SHORT).show();
			}
		}
		activity.pullRefreshList.onRefreshComplete();
		// Reset last, after the branches above have read the state the request was made in.
		activity.viewState = 4;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		AppLogger.error("IdolActivity", "onFailure:" + error.getMessage());
		// A failed state-3 load shows the error view; any other failed load keeps the current list
		// and shows a toast.
		if (activity.viewState == 3) {
			activity.showErrorView();
		} else {
			activity.updateViewState(false);
			Toast.makeText(activity, R.string.refresh_fail, Toast.LENGTH_SHORT).show();
		}
		activity.pullRefreshList.onRefreshComplete();
		activity.viewState = 4;
	}

}
