/*
 * Handles the reply to PrivetixWebActivity's card request: a readable reply starts the detail
 * screen, and anything else leaves the web page as it is.
 */
package com.privetix.android.activity;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.util.AppLogger;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reply of the card request: a JSON array whose first item is the card's video, which opens in
 * the video page.
 */
class CardRequestCallback extends AsyncHttpResponseHandler {
	final PrivetixWebActivity activity;

	CardRequestCallback(PrivetixWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		try {
			JSONArray array = new JSONArray(content);
			// An empty array starts nothing, and items after the first are ignored.
			if (array.length() > 0) {
				Intent intent = new Intent(activity, VideoDetailActivity.class);
				intent.putExtra("VideoInfo", new VideoInfo(array.getJSONObject(0)));
				activity.startActivity(intent);
			}
		} catch (JSONException e) {
			// Unparseable JSON, or a first item that is not an object, only prints the stack
			// trace, and no screen opens.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		AppLogger.log("PrivetixWebActivity", "card not loaded: " + error);
	}
}
