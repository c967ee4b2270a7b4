/*
 * Handles the login response. A JSON body whose code is 0 means success: the session cookies are
 * saved, the user and VIP level go into the application's static fields, extra user info is
 * requested, the login flags are set, and the credentials are saved for the next automatic login.
 * Any other code, a missing code (read as -1), invalid JSON or a failed request only logs a
 * message, and an empty body is ignored.
 */
package com.privetix.android.base;

import android.text.TextUtils;

import com.privetix.android.entity.UserInfo;
import com.privetix.android.util.AppLogger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
	final PrivetixApplication app;
	final String account;
	final String password;

	LoginCallback(PrivetixApplication app, String account, String password) {
		this.app = app;
		this.account = account;
		this.password = password;
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers, final String content) {
		super.onSuccess(statusCode, headers, content);
		if (!TextUtils.isEmpty(content)) {
			try {
				JSONObject obj = new JSONObject(content);
				int code = obj.isNull("code") ? -1 : obj.getInt("code");
				if (code == 0) {
					// Cookies are saved before getVipLevel runs, and getVipLevel reads from the
					// same client cookie list.
					app.saveCookies(app, "videosite.example");
					PrivetixApplication.userInfo = new UserInfo(obj.getJSONObject("user"));
					PrivetixApplication.vipLevel = app.getVipLevel(app);
					// Uses the userInfo just built from the user object, so that object must be
					// assigned first.
					app.requestUserExtraInfo(app,
							PrivetixApplication.userInfo.jk,
							PrivetixApplication.userInfo.bid,
							PrivetixApplication.vipLevel);
					PrivetixApplication.setLoggedIn(true);
					PrivetixApplication.loginPending = false;
					app.saveLoginAccount(app, account, password);
				} else if (code == 25) {
					AppLogger.info("PrivetixApplication", "login failed");
				} else {
					AppLogger.info("PrivetixApplication", "login failed");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				AppLogger.info("PrivetixApplication", "login failed");
			}

		}
	}

	@Override
	public void onFailure(final Throwable error, final String content) {
		super.onFailure(error, content);
		AppLogger.info("PrivetixApplication", "login failed");
	}
}
