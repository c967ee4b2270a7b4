/*
 * Handles the reply to UserExtraInfoService's request. Code 0 sets the application's userExtraInfo
 * from the data object, and any other code sets it from an empty JSON object. Either way the app
 * is marked logged in with loginPending true. An unparsable body changes none of this.
 */
package com.privetix.android.service;

import android.util.Log;

import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.UserExtraInfo;
import com.privetix.android.util.AppLogger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UserExtraInfoCallback extends com.loopj.android.http.AsyncHttpResponseHandler{

	final UserExtraInfoService service;
	
	UserExtraInfoCallback(UserExtraInfoService service) {
		this.service = service;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);

		AppLogger.debug(service.logTag, content);

		try {
			JSONObject result = new JSONObject(content);
			// optInt yields 0 for a missing or non-numeric code, so such replies take the success
			// branch.
			int code = result.optInt("code");

			if (code == 0) {
				PrivetixApplication.userExtraInfo = new UserExtraInfo(result.optJSONObject("data"));
			} else {
				 PrivetixApplication.userExtraInfo = new UserExtraInfo(new JSONObject());
			}
			PrivetixApplication.setLoggedIn(true);
			PrivetixApplication.loginPending = true;
			Log.d("spy", "ffffffffffffffffffffffffff");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}

}
