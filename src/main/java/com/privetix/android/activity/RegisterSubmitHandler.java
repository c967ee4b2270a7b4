/*
 * Handles the reply to the signup request that RegisterActivity sends. The handler is built with
 * the entered username and password, so on success they can go back as credentials without reading
 * the form again. Success, an error code, an unreadable body and a network failure each end in a
 * toast.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.privetix.android.R;
import com.privetix.android.util.AppLogger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the signup post: code 0 hands the new account to LoginActivity (result 103 with email
 * and passWord), which logs in with it; otherwise the server's message is shown.
 */
class RegisterSubmitHandler extends AsyncHttpResponseHandler {

	final RegisterActivity activity;
	/**
	 * Returned under the "email" extra key.
	 */
	final String username;
	final String password;

	RegisterSubmitHandler(RegisterActivity activity, String username, String password) {
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);
		AppLogger.log("RegisterActivity", content);
		try {
			JSONObject result = new JSONObject(content);
			// With a default of -1, a reply without a code counts as a failure, since only 0 means
			// success.
			if (result.optInt("code", -1) == 0) {
				Toast.makeText(activity, R.string.register_success, Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.putExtra("email", username);
				intent.putExtra("passWord", password);
				activity.setResult(103, intent);
				activity.finish();
			} else {
				String msg = result.optString("msg");
				// A missing or empty msg falls back to the generic failure string.
				Toast.makeText(activity, TextUtils.isEmpty(msg) ? activity.getString(R.string.register_failed) : msg,
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			// A body that is not JSON is treated as a failed signup.
			e.printStackTrace();
			Toast.makeText(activity, R.string.register_failed, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		AppLogger.log("RegisterActivity", "signup failed: " + error);
		Toast.makeText(activity, R.string.register_failed, Toast.LENGTH_SHORT).show();
	}

}
