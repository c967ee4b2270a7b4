package com.privetix.android.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.privetix.android.net.HttpClient2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.cookie.Cookie;

/**
 * Hands the login cookies between the HTTP client and the WebView's CookieManager, so that web
 * pages see the user logged in.
 */
public class CookieStore {

	/**
	 * Readies the WebView cookie sync. HttpClient2 opens its persistent cookie store itself.
	 */
	public static void init(Context context) {
		CookieSyncManager.createInstance(context);
	}

	/**
	 * Copies the HTTP client's cookies into the WebView's CookieManager as cookies of host and
	 * its subdomains, then syncs.
	 */
	public static void saveCookies(Context context, String host, List<Cookie> cookies) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		for (Cookie cookie : cookies) {
			cookieManager.setCookie(host, cookie.getName() + "=" + cookie.getValue() + "; domain=" + host);
		}
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Sets each "name=value" of a WebView cookie string again for domain, now expiring at
	 * expires, so the web login outlives the session. A null string (no cookies) sets nothing.
	 */
	public static void save(String cookieString, String domain, Date expires) {
		if (cookieString == null) {
			return;
		}
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		String expiry = format.format(expires);
		CookieManager cookieManager = CookieManager.getInstance();
		for (String pair : cookieString.split(";")) {
			cookieManager.setCookie(domain, pair.trim() + "; Expires=" + expiry + "; domain=" + domain);
		}
	}

	/**
	 * Logs out everywhere: removes every WebView cookie and every cookie of the HTTP client.
	 */
	public static void clear(Context context) {
		CookieSyncManager.createInstance(context);
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
		HttpClient2.clearCookies();
	}
}
