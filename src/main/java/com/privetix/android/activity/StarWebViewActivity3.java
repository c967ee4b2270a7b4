/*
 * Shows a star's page in a pull-to-refresh WebView and also handles a login result carried in a
 * URL. onCreate reads the StarInfo extra, then initViews finds the panels, configures the web view
 * and starts loading. Only after that is the layout attached and the title bar built. handleResult
 * decodes JSON from a URL's last path segment. When the code is 1, it saves cookies, marks the
 * application logged in and returns the user's details with result code 102. loadCardInfo and
 * fetchTask fetch card data on a new thread and post it to handler, and parseVideoInfo converts
 * such text.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.base.BaseSherlockActivity;
import com.privetix.android.entity.StarInfo;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.util.AppLogger;
import com.privetix.android.util.CookieStore;
import com.privetix.android.view.TitleBarView;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarWebViewActivity3 extends BaseSherlockActivity {

	String logTag = "StarWebViewActivity3";
	public RelativeLayout loadingLayout;
	public RelativeLayout errorLayout;
	public Button retryButton;

	StarInfo starInfo;
	private String homeUrl = "http://m.videosite.example";
	String currentUrl;
	TitleBarView actionBarView = null;
	boolean hasError = false;
	boolean isPaused = false;
	/**
	 * When set, the next onResume reloads the page once and clears the flag.
	 */
	boolean needsReload = false;

	PullToRefreshWebView pullRefresh = null;
	WebView webView = null;

	boolean isRefreshing = false;
	/**
	 * Receives message 1001, which carries the text fetched by fetchTask.
	 */
	Handler handler = new StarWeb3ResultHandler(this);
	String lastUrl = null;
	/**
	 * Set by loadCardInfo right before fetchTask runs, then read on that thread.
	 */
	String apiUrl = null;

	private void initViews(View container) {
		loadingLayout = (RelativeLayout) container
				.findViewById(R.id.dynamics_loading);
		errorLayout = (RelativeLayout) container
				.findViewById(R.id.dynamics_no_network);
		retryButton = (Button) errorLayout.findViewById(R.id.retry_btn);

		pullRefresh = (PullToRefreshWebView) container
				.findViewById(R.id.star_pull_refresh_webview);
		// The WebView inside the pull-to-refresh wrapper is the one that is configured and loaded.
		webView = pullRefresh.getRefreshableView();
		pullRefresh.setOnRefreshListener(new StarWeb3PullRefreshListener(this));

		// Configuration must come before loadPage so that the first load already uses the client
		// and settings.
		configureWebView();
		loadPage();
	}

	/**
	 * Must run before initViews, because loadPage dereferences starInfo.
	 */
	private void loadStarInfo() {
		starInfo = getIntent().getParcelableExtra("StarInfo");

	}

	/**
	 * Performs a blocking GET with 3-second connect and read timeouts, so it must run off the main
	 * thread. It returns the UTF-8 body only on status 200 and the text "null" otherwise. The
	 * connection manager is shut down in every case.
	 */
	private String httpGet(String url) {
		String result = "null";
		BasicHttpParams httpParams = new BasicHttpParams();
		int timeoutConnection = 3000;
		HttpConnectionParams.setConnectionTimeout(httpParams,
				timeoutConnection);
		int timeoutSocket = 3000;
		HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
		HttpClient mHttpClient = new DefaultHttpClient(httpParams);

		HttpGet mHttpGet = new HttpGet(url);
		try {
			HttpResponse mHttpResponse = mHttpClient.execute(mHttpGet);
			if (mHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(mHttpResponse.getEntity(),
						"UTF-8");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			mHttpClient.getConnectionManager().shutdown();
		}
		return result;

	}

	private void loadPage() {
		// A null URL falls back to homeUrl. Any other URL gets ?from=android appended, e.g.
		// .../star/7 becomes .../star/7?from=android.
		currentUrl = starInfo.getUrl();
		if (currentUrl == null) {
			currentUrl = homeUrl;
		} else {
			currentUrl += "?from=android";
		}
		AppLogger.log(logTag, "currentUrl == " + currentUrl);
		webView.loadUrl(currentUrl);
	}

	private void configureWebView() {
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setBackgroundColor(Color.argb(1, 0, 0, 0));

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.setOnTouchListener(new FocusOnTouchListener(this));
		webView.setWebViewClient(new StarWeb3WebViewClientImpl(this));

	}
	
	
	private void initActionBar() {
		actionBarView  = new TitleBarView(this);
		actionBarView.setIbtnbackClickListener(new StarWeb3BackClickListener(this));
		actionBarView.setTitle(starInfo.getName());
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(actionBarView);
	}

	protected void saveCookies() {

		// The sync manager is created before use. The site's cookies go to CookieStore with an
		// expiry 14 days ahead, and sync then flushes them.
		CookieSyncManager.createInstance(this);
		CookieManager cm = CookieManager.getInstance();
		String cookie = cm.getCookie("videosite.example");
		final Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, 14);
		CookieStore.save(cookie, "videosite.example", calendar.getTime());
		CookieSyncManager.getInstance().sync();
	}

	protected void loadCardInfo(String url) {
		// The card id is the text after the last slash, e.g. .../card/42 yields an apiUrl ending
		// in cid-42.html. A URL with no slash is used whole.
		String cid = url.substring(url.lastIndexOf("/") + 1);
		apiUrl = "http://www.videosite.example/api/videoApp_action-getCardById_cid-"
				+ cid + ".html";
		new Thread(fetchTask).start();
	}

	private Runnable fetchTask = new Runnable() {

		@Override
		public void run() {
			String result = httpGet(apiUrl);
			// what is 1001 and obj is the fetched text.
			Message msg = handler.obtainMessage(1001, result);
			handler.sendMessage(msg);

		}
	};

 

	public void setLoadingState(boolean loading) {
		if (loading) {
			loadingLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
		} else {
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Never returns null. It falls back to an empty VideoInfo when data is null, when the array is
	 * empty, or when the text is not a JSON array, such as httpGet's "null".
	 */
	protected VideoInfo parseVideoInfo(String data) {
		VideoInfo videoInfo = new VideoInfo();
		if (data != null) {
			try {
				JSONArray jsonArray = new JSONArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					JSONObject object = (JSONObject) jsonArray.get(0);
					videoInfo = new VideoInfo(object);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return videoInfo;
	}

	public void showErrorState() {
		loadingLayout.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}
 

	// The login result arrives as URL-encoded JSON in the last path segment.
	protected boolean handleResult(String url) {
		// Stays false unless the decoded code is 1. Text that is not a JSON object ends in the
		// JSONException handler, and the method returns false.
		boolean handled = false;
		try {
			// Percent escapes are decoded and '+' becomes a space, e.g. %7B%22code%22%3A1%7D
			// becomes {"code":1}.
			String result = url.substring(url.lastIndexOf("/") + 1);
			result = URLDecoder.decode(result);
			JSONObject resultObj = new JSONObject(result);
			int loginCode = resultObj.optInt("code");
			// The positions matter below: index 3 is b, 4 is n and 5 is wvp. optString gives an
			// empty string for any missing key, and optInt gives 0 for a missing code.
			String[] fields = { "at", "t", "f", "b", "n", "wvp" };
			String[] results = new String[fields.length];
			for (int index = 0; index < fields.length; index++) {
				String key = fields[index];
				results[index] = resultObj.optString(key);
			}
			// An empty or missing wvp becomes "0", so the caller always receives a vipLevel value.
			if (results[5].equals("")) {
				results[5] = "0";
			}
			if (loginCode == 1) {
				handled = true;
				// Cookies are saved and the application is marked logged in before the activity
				// finishes.
				saveCookies();
				PrivetixApplication.setLoggedIn(true);
				Intent intent = new Intent();
				intent.putExtra("nickName", results[4]);
				intent.putExtra("bid", results[3]);
				intent.putExtra("vipLevel", results[5]);
				// Result code 102 is set only when the code is 1; the extras carry the n, b and
				// wvp values.
				setResult(102, intent);
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return handled;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadStarInfo();
		hasCustomPage = false;
		View container = View.inflate(this, R.layout.star_pull_refresh_webview,
				null);
		initViews(container);
		addViewToRoot(container);
		initActionBar();
		pageName = "StarWebViewActivity_" + starInfo.getName();
	}
 
	@Override
	protected void onResume() {
		super.onResume();
		// Cleared before reloading, so each time the flag is set it causes exactly one reload.
		if (needsReload) {
			needsReload = false;
			webView.reload();
		}
	}

	/**
	 * A shared zero-length byte array.
	 */
	public static final byte[] EMPTY_BYTES = new byte[0];

}
