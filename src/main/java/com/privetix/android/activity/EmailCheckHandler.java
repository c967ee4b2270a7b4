package com.privetix.android.activity;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.privetix.android.R;
import com.privetix.android.util.AppLogger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the e-mail duplicate check: code 0 means the address is free, any other code that it is
 * already registered, which marks the field as the focus listener does.
 */
class EmailCheckHandler extends AsyncHttpResponseHandler {

	final RegisterActivity activity;

	EmailCheckHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);
		AppLogger.log("RegisterActivity", content);
		try {
			JSONObject result = new JSONObject(content);
			if (result.optInt("code", -1) != 0) {
				activity.usernameInput.setBackgroundResource(R.drawable.bg_input_error);
				activity.usernameError.setText(activity.getString(R.string.register_email_taken));
				activity.usernameError.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		AppLogger.log("RegisterActivity", "email check failed: " + error);
	}

}
