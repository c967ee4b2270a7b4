package com.privetix.android.activity;

import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.net.HttpResponseHandler;
import com.privetix.android.util.AppLogger;

import java.util.ArrayList;

import org.apache.http.Header;

class AuthorLoadCallback implements HttpResponseHandler {
	final AuthorActivity activity;

	AuthorLoadCallback(AuthorActivity activity) {
		this.activity = activity;
	}

	/**
	 * The reply is a JSON array of videos. A first load or a refresh replaces the list, a next
	 * page is appended. Every path ends the refresh and returns to idle (4).
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		ArrayList videos = activity.parseVideoList(content);
		if (videos != null && videos.size() > 0) {
			if (activity.viewState == 1 || activity.viewState == 3) {
				activity.videoListData.clear();
			}
			activity.videoListData.addAll(videos);
			activity.showLoading(false);
		} else if (activity.viewState == 3) {
			activity.showEmptyView();
		} else if (activity.viewState == 0) {
			Toast.makeText(activity, R.string.loaded_at_bottom, Toast.LENGTH_SHORT).show();
		}
		activity.refreshLayout.onRefreshComplete();
		activity.viewState = 4;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		AppLogger.error("AuthorActivity", "onFailure:" + error.getMessage());
		if (activity.viewState == 3) {
			activity.showEmptyView();
		} else {
			Toast.makeText(activity, R.string.refresh_fail, Toast.LENGTH_SHORT).show();
		}
		activity.refreshLayout.onRefreshComplete();
		activity.viewState = 4;
	}

}
