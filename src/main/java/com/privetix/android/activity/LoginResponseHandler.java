/*
 * Handles LoginActivity's login reply. On code 0 it stores the session cookie, builds the global
 * UserInfo, reads the VIP level, saves the account and hands off to handleLoginResult. Other codes
 * and transport failures end in a toast. The shared login state is kept in PrivetixApplication's
 * static fields, and these are set before reportLogin and handleLoginResult are called.
 */
package com.privetix.android.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.UserInfo;
import com.privetix.android.util.AppLogger;
import com.privetix.android.util.Md5Util;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of LoginActivity's login post: code 0 logs the user in, code 25 is a wrong account or
 * password, anything else a failed login. The loading dialog is dismissed on every path.
 */
class LoginResponseHandler extends AsyncHttpResponseHandler {

	final LoginActivity activity;
	final Context context;
	final String account;
	final String password;

	LoginResponseHandler(LoginActivity activity, Context context, String account, String password) {
		this.activity = activity;
		this.context = context;
		this.account = account;
		this.password = password;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);
		AppLogger.debug("LoginActivity", "content == " + content);

		// Starts at -1, so an empty body, a missing or null code, or unparseable JSON all end in
		// the generic failure toast.
		int code = -1;
		if (!TextUtils.isEmpty(content)) {
			try {
				JSONObject json = new JSONObject(content);
				// isNull is true both for an absent key and for a JSON null, so getInt's exception
				// is avoided in those cases.
				code = json.isNull("code") ? -1 : json.getInt("code");

				if (code == 0) {
					activity.saveCookie(context, "gamevideo.example");
					PrivetixApplication.userInfo = new UserInfo(json.getJSONObject("user"));
					PrivetixApplication.vipLevel = activity.getWvpValue(context);
					// the stored password is the MD5 one, as the auto-login posts it unchanged
					activity.recordAccount(context, account, Md5Util.md5(password.getBytes()));
					activity.isLoggedIn = true;
					PrivetixApplication.setLoggedIn(true);
					PrivetixApplication.loginPending = false;
					activity.reportLogin();
					activity.loadingDialog.dismiss();
					activity.handleLoginResult(context, PrivetixApplication.userInfo.nickName,
							PrivetixApplication.userInfo.bid, PrivetixApplication.vipLevel);
					// Returns early because the dialog is already dismissed and no toast follows a
					// successful login.
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Reset because a JSONException thrown after code 0 was read (for example, no
				// "user" object) would otherwise leave code at 0, and that case must still count
				// as a failure.
				code = -1;
			}
		}
		activity.loadingDialog.dismiss();
		if (code == 25) {
			Toast.makeText(activity, R.string.text_login_wrong_password, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, R.string.text_login_failed, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		AppLogger.debug("LoginActivity", "login failed: " + error);
		activity.loadingDialog.dismiss();
		Toast.makeText(activity, R.string.text_login_failed, Toast.LENGTH_SHORT).show();
	}

}
