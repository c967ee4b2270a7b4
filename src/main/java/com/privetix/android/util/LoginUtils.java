package com.privetix.android.util;

import android.content.Context;

import com.privetix.android.net.HttpClient2;

public class LoginUtils {

	/**
	 * Drops the HTTP client's old cookies before a fresh login, so that only the reply's cookies
	 * (wvp among them) are read afterwards.
	 */
	public static void prepareLogin(Context context) {
		HttpClient2.clearCookies();
	}
}
