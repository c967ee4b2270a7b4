/*
 * Logs in again silently with the account and MD5 password stored after the last login, but only
 * if that login was flagged and happened less than seven days ago. login posts the credentials
 * through HttpClient2, and the reply goes to a LoginResponseHandler. The protected helpers read
 * the VIP level from the wvp cookie, save cookies under a bid, record the login in shared
 * preferences and request extra user data through a UserExtraInfoHandler. None of them is called
 * from onHandleIntent itself.
 */
package com.privetix.android.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.privetix.android.net.HttpClient2;
import com.privetix.android.util.AppLogger;
import com.privetix.android.util.AppVersionUtils;
import com.privetix.android.util.CookieStore;
import com.privetix.android.util.Md5Util;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.cookie.Cookie;

public class LoginService extends IntentService {
	
	String logTag = "LoginService";
	
	public LoginService() {
		super("LoginService");
	}
	
	/**
	 * The post is asynchronous; its result reaches LoginResponseHandler, which also receives the
	 * account and hash.
	 */
	private void login(String account, String pwd_md5) {
		Log.e(logTag, "login");
		Log.e(logTag, "account == " + account);
		Log.e(logTag, "pwd_md5 == ***");
		
		RequestParams params = new RequestParams();
		params.put("user", account);
		params.put("password", pwd_md5);
		Log.e(logTag, "login 1");
		HttpClient2.post("http://m.videoportal.example/login.php?action=login&comouterTime=1&keeplogin=1", params,
				new LoginResponseHandler(this, account, pwd_md5));
	}
	
	/**
	 * The level is the last character of the wvp cookie's value, so a value ending in 3 gives "3";
	 * "0" is returned when there is no such cookie, and an empty value would throw at charAt.
	 */
	protected String getVipLevel(Context context) {
		Log.e(logTag, "getVipLevel");
		String vipLevel = "0";
		List<Cookie> cookies = HttpClient2.getCookies();
		for (Cookie cookie : cookies) {
			if (cookie.getName().equals("wvp")) {
				String vipLevelString = cookie.getValue();
				vipLevel = "" + vipLevelString.charAt(vipLevelString.length() - 1);
				break;
			}
		}
		return vipLevel;
	}
	
	protected void syncCookies(Context context, String bid) {
		CookieStore.saveCookies(context, bid, HttpClient2.getCookies());
	}
	
	/**
	 * Writes the keys that onHandleIntent reads; the new timestamp restarts the seven-day window.
	 */
	protected void saveLoginRecord(Context context, String account, String pwd_md5) {
		Log.e(logTag, "recordAccountToSharePre");
		SharedPreferences sharedPreferences = context.getSharedPreferences(context
				.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("is_logined_last_time", true);
		// commit writes synchronously, and its boolean result is ignored.
		editor.putString("login_account", account).putLong("last_login_time", System.currentTimeMillis())
		.putString("login_password", pwd_md5).commit();
	}
	
	protected void requestUserExtraInfo(Context context, String userId, String bid, String vipLevel) {
		Log.e(logTag, "requestUserExtraInfo");
		// bid and the version name are inserted directly into the path, with the letter a before
		// the version.
		String url = "http://www.videoportal.example/mobile/apps/home_action-numdata_bid-" + bid + "_appver-a"
				+ AppVersionUtils.getVersionName(context) + ".html";
		AppLogger.info(logTag, "bid == " + bid);
		AppLogger.info(logTag, url);
		HttpClient2.get(url, null, new UserExtraInfoHandler(this));
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		Log.e(logTag, "onHandleIntent");
		SharedPreferences sharedPreferences = getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
		boolean isLoginedLastTime = sharedPreferences.getBoolean("is_logined_last_time", false);
		final long lastLoginTime = sharedPreferences.getLong("last_login_time", 0L);
		// Example: 24 * 3600 * 1000 * 7 is 604,800,000 ms, which fits in an int; a login eight
		// days ago fails this test, and no request is sent.
		boolean loginedInAWeek = System.currentTimeMillis() - lastLoginTime < 24 * 3600 * 1000 * 7;
		Log.e(logTag, "isLoginedLastTime == " + isLoginedLastTime);
		Log.e(logTag, "loginedInAWeek == " + loginedInAWeek);
		if (loginedInAWeek && isLoginedLastTime) {
			Log.e(logTag, "fffffffffffffffffffffffffffffffffffffffffffff");
			// Missing values fall back to empty strings, which would then be posted as they are.
			String account = sharedPreferences.getString("login_account", "");
			String pwd_md5 = sharedPreferences.getString("login_password", "");
			login(account, pwd_md5);
		}
	}
}
