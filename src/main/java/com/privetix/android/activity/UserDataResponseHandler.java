/*
 * Handles the extra-info reply that ends a web login: it stores the data as the app-wide extra
 * info, marks the user as logged in with a login pending, hands result 6000 back to the caller and
 * closes the login screen.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.UserExtraInfo;
import com.privetix.android.util.AppLogger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extra user data after a login through the web (QQ): {code, data}. The login then ends the way
 * the native login does.
 */
class UserDataResponseHandler extends AsyncHttpResponseHandler {

	final LoginActivity activity;

	UserDataResponseHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);
		AppLogger.debug("LoginActivity", content);

		try {
			JSONObject result = new JSONObject(content);
			int code = result.optInt("code");

			if (code == 0) {
				PrivetixApplication.userExtraInfo = new UserExtraInfo(result.optJSONObject("data"));
			} else {
				// A non-zero code is not a failure here, because the login still completes with
				// empty extra info.
				PrivetixApplication.userExtraInfo = new UserExtraInfo(new JSONObject());
			}
			PrivetixApplication.setLoggedIn(true);
			PrivetixApplication.loginPending = true;

			Intent dataIntent = new Intent();
			dataIntent.putExtra("code", 6001);
			// The caller tells this result apart by result code 6000 together with the extra code
			// 6001.
			activity.setResult(6000, dataIntent);
			Toast.makeText(activity, R.string.text_login_success, Toast.LENGTH_SHORT).show();
			activity.finish();
		} catch (JSONException e) {
			// Only reached when the content is not a JSON object; nothing has been stored by then,
			// so the user stays on the login screen.
			e.printStackTrace();
			Toast.makeText(activity, R.string.text_login_failed, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		AppLogger.debug("LoginActivity", "requestUserExtraInfo failed");
		// A failed request also leaves the login screen open, with nothing stored.
		Toast.makeText(activity, R.string.text_login_failed, Toast.LENGTH_SHORT).show();
	}

}
