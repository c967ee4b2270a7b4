/*
 * Handles the reply to a login request sent by LoginService, keeping the username and password so
 * they can be saved after success. An empty body is ignored. A JSON body with code 0 syncs
 * cookies, builds UserInfo from the user object, derives the VIP level and requests extra user
 * info. It then marks the app logged in with no login pending and saves the login record. Other
 * codes, bad JSON and transport failures only log.
 */
package com.privetix.android.service;

import android.text.TextUtils;
import android.util.Log;

import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.UserInfo;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler{
	
	final LoginService service;
	final String username;
	final String password;
	
	LoginResponseHandler(LoginService service, String username, String password) {
		this.service = service;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		Log.e(service.logTag,"content == " + content);
		super.onSuccess(statusCode, headers, content);
		Log.d(service.logTag, "content == " + content);

		if (!TextUtils.isEmpty(content)) {
			try {
				JSONObject jo = new JSONObject(content);
				
				// A missing or null code becomes -1, so it takes the failure branch instead of
				// throwing.
				int code = jo.isNull("code") ? -1 : jo.getInt("code");
				
				if (code == 0) {
					service.syncCookies(service, "videoportal.example");
					
					PrivetixApplication.userInfo = new UserInfo(jo.getJSONObject("user"));
					
					PrivetixApplication.vipLevel = service.getVipLevel(service);

					// Runs after userInfo and vipLevel are set, because it reads both from
					// PrivetixApplication.
					service.requestUserExtraInfo(service, PrivetixApplication.userInfo.userId, PrivetixApplication.userInfo.bid, PrivetixApplication.vipLevel);
					
					PrivetixApplication.setLoggedIn(true);
					PrivetixApplication.loginPending = false;
					
					service.saveLoginRecord(service, username,password);

				} else if (code == 25) {
					Log.e(service.logTag, "login failed");
				} else {
					Log.e(service.logTag, "login failed");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(service.logTag, "login failed");
			}
		}
	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		Log.e(service.logTag, "login failed");
	}

}
