package com.privetix.android.activity;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.privetix.android.R;
import com.privetix.android.util.AppLogger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the nickname duplicate check: code 0 means the nickname is free, any other code that it
 * is taken, which marks the field as the focus listener does.
 */
class NicknameCheckHandler extends AsyncHttpResponseHandler {

	final RegisterActivity activity;

	NicknameCheckHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);
		AppLogger.log("RegisterActivity", content);
		try {
			JSONObject result = new JSONObject(content);
			if (result.optInt("code", -1) != 0) {
				activity.nicknameInput.setBackgroundResource(R.drawable.bg_input_error);
				activity.nicknameError.setText(activity.getString(R.string.register_nickname_taken));
				activity.nicknameError.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		AppLogger.log("RegisterActivity", "nickname check failed: " + error);
	}

}
