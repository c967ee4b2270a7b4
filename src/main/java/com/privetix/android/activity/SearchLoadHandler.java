/*
 * Writes search replies into the activity's shared videoList and depends on searchMode being set
 * before the request: SEARCH for a new query, 0 for a next page. Parsing goes through static
 * helpers on SearchResultActivity. On success the loading view is hidden and the result state gets
 * the total. Both the success and failure paths end the pull refresh.
 */
package com.privetix.android.activity;

import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.net.HttpResponseHandler;
import com.privetix.android.util.AppLogger;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of a search page: {"total": N, "video": [...]}. A new search (SEARCH) replaces the list,
 * a next page (0) is appended. A failed first page shows the error panel, a failed next page a toast.
 */
class SearchLoadHandler implements HttpResponseHandler {

	final SearchResultActivity activity;

	SearchLoadHandler(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		AppLogger.log("SearchResultActivity", content);
		try {
			JSONObject result = new JSONObject(content);
			// optJSONArray returns null when "video" is absent; a null list below simply adds
			// nothing.
			ArrayList<VideoInfo> list = SearchResultActivity.callParseVideos(activity, result.optJSONArray("video"));
			if (activity.searchMode == SearchResultActivity.SEARCH) {
				activity.videoList.clear();
			}
			if (list != null) {
				activity.videoList.addAll(list);
			}
			SearchResultActivity.callShowLoading(activity, false);
			// With no total field, the list's current size is used instead, e.g. 20 after a first
			// page of 20 items.
			SearchResultActivity.callUpdateResultState(activity, result.optInt("total", activity.videoList.size()));
		} catch (JSONException e) {
			e.printStackTrace();
			// The failure route already completes the refresh, so the return skips a second
			// completion.
			onFailure(e, content);
			return;
		}
		activity.resultListView.onRefreshComplete();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		AppLogger.log("SearchResultActivity", "onFailure:" + error);
		if (activity.searchMode == SearchResultActivity.SEARCH) {
			SearchResultActivity.callShowLoading(activity, false);
			activity.showErrorPanel();
		} else {
			Toast.makeText(activity, R.string.load_data_error, Toast.LENGTH_SHORT).show();
		}
		activity.resultListView.onRefreshComplete();
	}

}
