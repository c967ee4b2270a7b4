package com.privetix.android.activity;

import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.privetix.android.R;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.util.AppLogger;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reply of the video asked by id: a JSON array whose first item is the video. With none, or on
 * failure, the page says so.
 */
class VideoDetailLoadCallback extends AsyncHttpResponseHandler {
	final VideoDetailActivity activity;

	VideoDetailLoadCallback(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		try {
			JSONArray array = new JSONArray(content);
			if (array.length() > 0) {
				activity.showVideo(new VideoInfo(array.getJSONObject(0)));
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		onFailure(null, content);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		AppLogger.log("VideoDetailActivity", "video not loaded: " + error);
		activity.loadingBar.setVisibility(View.GONE);
		Toast.makeText(activity, activity.getString(R.string.video_load_error), Toast.LENGTH_SHORT).show();
	}
}
