/*
 * Handles the follow-flag reply that StarFragment requests after a page arrives while logged in,
 * and this handler is what ends that load. The body's data.isIdols object maps star ids to values.
 * Each held star whose id is present gets followed set true when the value is the string 1 and
 * false otherwise. An empty body, a missing object, bad JSON or a failed request goes to
 * showFallback, which shows the grid without follow data and returns to idle.
 */
package com.privetix.android.fragment;

import android.text.TextUtils;

import com.privetix.android.entity.StarInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class StarNotifyHandler extends AsyncHttpResponseHandler {
	final StarFragment fragment;

	StarNotifyHandler(StarFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * setLoading(false) only changes the view on a first load (mode 3), so it must run before the
	 * mode is set to 4.
	 */
	void showFallback() {
		fragment.setupAdapter();
		fragment.setLoading(false);
		fragment.refreshView.onRefreshComplete();
		fragment.loadMode = 4;
		fragment.refreshView.onRefreshComplete();
		fragment.loadMode = 4;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);
		try {
			if (TextUtils.isEmpty(content)) {
				showFallback();
			}
			else {
				JSONObject jsonObject = new JSONObject(content);
				jsonObject = jsonObject.optJSONObject("data");
				if (jsonObject == null) {
					showFallback();
				}
				else {
					JSONObject followJSONObject = jsonObject.optJSONObject("isIdols");
					if (followJSONObject == null) {
						showFallback();
					}
					else {
						for (int j = 0; j < fragment.items.size(); j++) {
							// Ids absent from isIdols, or mapped to JSON null, leave followed as
							// it was; a value such as 0 gives false.
							if (!followJSONObject.isNull(((StarInfo) fragment.items.get(j)).getId())) {
								((StarInfo) fragment.items.get(j)).followed = "1".equals(followJSONObject.optString(((StarInfo) fragment.items.get(j)).getId()));
							}
						}
						fragment.setupAdapter();
						fragment.setLoading(false);
						fragment.refreshView.onRefreshComplete();
						fragment.loadMode = 4;
						if (fragment.adapter != null) {
							fragment.adapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
			showFallback();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		showFallback();
	}
}
