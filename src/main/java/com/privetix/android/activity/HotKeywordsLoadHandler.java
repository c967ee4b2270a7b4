/*
 * Fills SearchKeyWordActivity's keyword cloud from the hot keywords reply, then calls
 * callSwitchPanel with false. A failed request and an empty result both go through showError.
 */
package com.privetix.android.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.privetix.android.util.AppLogger;
import com.privetix.android.util.DisplayUtils;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reply of the hot keywords URL: a JSON array of keyword strings, of which the first 10 are shown.
 * An empty or unreadable reply, like a failed request, shows the error panel.
 */
class HotKeywordsLoadHandler extends AsyncHttpResponseHandler {

	final SearchKeyWordActivity activity;

	HotKeywordsLoadHandler(SearchKeyWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);
		AppLogger.log("SearchKeyWordActivity", content);
		// Declared outside the try, so an unparseable reply leaves it empty and falls through to
		// the error panel.
		ArrayList<String> keywords = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(content);
			// The limit counts kept keywords, not array items, so blank entries don't use up a
			// slot. For example, 15 items with the second one blank keep items 1 and 3 to 11.
			for (int i = 0; i < array.length() && keywords.size() < 10; i++) {
				// Trimmed, so whitespace-only entries count as blank and are skipped.
				String keyword = array.optString(i).trim();
				if (!"".equals(keyword)) {
					keywords.add(keyword);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (keywords.size() > 0) {
			SearchKeyWordActivity.callFillKeywords(activity, keywords);
			SearchKeyWordActivity.callSwitchPanel(activity, false);
		} else {
			showError();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		AppLogger.log("SearchKeyWordActivity", "onFailure:" + error);
		showError();
	}

	private void showError() {
		// The loading animation is stopped before the error view replaces it.
		DisplayUtils.setLoadingAnimation(activity.loadingView, false);
		activity.showErrorView();
	}

}
