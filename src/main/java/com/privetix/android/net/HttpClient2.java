package com.privetix.android.net;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.privetix.android.base.PrivetixApplication;

import org.apache.http.cookie.Cookie;

import java.util.LinkedList;
import java.util.List;

/**
 * The app's one asynchronous HTTP client. Its cookies (the login's among them) are kept in a
 * persistent store, so they survive a restart and are sent with every request.
 */
public class HttpClient2 {
	private static AsyncHttpClient client = new AsyncHttpClient();
	private static PersistentCookieStore cookieStore;
	/**
	 * async-http holds a handler only weakly once its request has run, so a garbage collection could drop
	 * a reply on its way to the main thread: the latest handlers are kept here until newer ones come.
	 * A handler made on another thread (a service's worker, whose looper is quit once the service stops)
	 * gets its reply on the request's own thread, which outlives it.
	 */
	private static final LinkedList<AsyncHttpResponseHandler> latest = new LinkedList<AsyncHttpResponseHandler>();

	static synchronized void keep(AsyncHttpResponseHandler handler) {
		handler.setUseSynchronousMode(Looper.myLooper() != Looper.getMainLooper());
		latest.add(handler);
		if (latest.size() > 64) {
			latest.removeFirst();
		}
	}

	/**
	 * The store is opened on first use, from the application context.
	 */
	static synchronized AsyncHttpClient getClient() {
		if (cookieStore == null) {
			cookieStore = new PersistentCookieStore(PrivetixApplication.appContext);
			client.setCookieStore(cookieStore);
		}
		return client;
	}

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		keep(handler);
		getClient().get(url, params, handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		keep(handler);
		getClient().post(url, params, handler);
	}

	public static List<Cookie> getCookies() {
		getClient();
		return cookieStore.getCookies();
	}

	public static void clearCookies() {
		getClient();
		cookieStore.clear();
	}

	/**
	 * Cancels the requests started with this context.
	 */
	public static void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		getClient().cancelRequests(context, mayInterruptIfRunning);
	}

	/**
	 * The URL as a GET with these params requests it.
	 */
	public static String getUrlWithParams(String url, RequestParams params) {
		return AsyncHttpClient.getUrlWithQueryString(client.isUrlEncodingEnabled(), url, params);
	}
}
