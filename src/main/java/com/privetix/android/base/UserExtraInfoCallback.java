/*
 * Parses the extra-user-info response into PrivetixApplication.userExtraInfo and sets the
 * logged-in flag. optInt reads a missing code as 0, so that case counts as success. Any other code
 * stores an info object built from an empty JSON object. Invalid JSON leaves both fields
 * unchanged, and a failed request only logs a message.
 */
package com.privetix.android.base;

import com.privetix.android.entity.UserExtraInfo;
import com.privetix.android.util.AppLogger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UserExtraInfoCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
	final PrivetixApplication app;

	UserExtraInfoCallback(PrivetixApplication privetixApplication) {
		app = privetixApplication;
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers, final String content) {
		super.onSuccess(statusCode, headers, content);
		AppLogger.debug("PrivetixApplication", content);
		try {
			final JSONObject obj = new JSONObject(content);
			final int code = obj.optInt("code");
			if (code == 0) {
				UserExtraInfo info = new UserExtraInfo(obj.optJSONObject("data"));
				PrivetixApplication.userExtraInfo = info;
			} else {
				PrivetixApplication.userExtraInfo = new UserExtraInfo(new JSONObject());
			}

			// Set for every response that parses, whatever its code.
			PrivetixApplication.setLoggedIn(true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(final Throwable error, final String content) {
		super.onFailure(error, content);
		AppLogger.info("PrivetixApplication", "requestUserExtraInfo failed");
	}
}
