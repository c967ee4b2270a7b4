/*
 * Shows a star's page in a WebView. It loads the URL from the StarInfo extra of the starting
 * intent, or a fixed home page when that URL is null. onCreate reads the StarInfo before building
 * anything, because the title bar and the first load both use it. loadCardInfo builds an API
 * address from the last path segment of a URL and starts fetchTask on a new thread. fetchTask
 * downloads that address through httpGet and posts the text to the handler with code 1001, and
 * parseVideoInfo turns such text into a VideoInfo.
 */
package com.privetix.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.BaseSherlockActivity;
import com.privetix.android.entity.StarInfo;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.util.CookieStore;
import com.privetix.android.view.TitleBarView;

import java.io.IOException;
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

public class StarWebViewActivity extends BaseSherlockActivity implements
		View.OnClickListener {

	private WebView webView;
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private Button retryButton;

	/**
	 * Read from the "StarInfo" intent extra in onCreate; initActionBar and initWebView both
	 * dereference it, so it must be set before either runs.
	 */
	StarInfo starInfo;
	String homeUrl = "http://m.videosite.example";
	/**
	 * The address last loaded or stepped back to; the retry button reloads it.
	 */
	String currentUrl = null;
	boolean refreshing;
	/**
	 * Receives message 1001, which carries the text fetched by fetchTask.
	 */
	Handler handler = new StarWebResultHandler(this);
	String pendingData = null;
	/**
	 * Written by loadCardInfo just before fetchTask starts, then read by fetchTask on its own
	 * thread.
	 */
	String apiUrl = null;

	/**
	 * Each branch leaves exactly one of the loading panel, the page and the error panel visible.
	 */
	void setLoadingState(boolean loading) {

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

	private void initWebView() {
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
		webView.setWebViewClient(new StarWebViewClientImpl(this));
		currentUrl = starInfo.getUrl();
		if (currentUrl == null) {
			currentUrl = homeUrl;
		} else {
			currentUrl += "?from=android";
		}
		webView.loadUrl(currentUrl);

	}

	/**
	 * Performs a blocking GET with 3-second connect and read timeouts, so it must run off the main
	 * thread, as fetchTask does. It returns the body decoded as UTF-8 only for status 200. Any
	 * other status, a protocol error or an I/O error yields the four-letter text "null", not a
	 * null reference. The connection manager is shut down in every case.
	 */
	final String httpGet(String url) {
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

	/**
	 * Hides the loading panel and the page and shows the error panel, which holds the retry
	 * button.
	 */
	final void showErrorState() {
		loadingLayout.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	private void initActionBar() {
		TitleBarView actionBarView = new TitleBarView(this);
		actionBarView.setTitle(starInfo.getName());
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(actionBarView);
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.star_webview);
		loadingLayout = (RelativeLayout) findViewById(R.id.dynamics_loading);
		errorLayout = (RelativeLayout) findViewById(R.id.dynamics_no_network);
		retryButton = (Button) errorLayout.findViewById(R.id.retry_btn);
	}

	private void bindListeners() {
		retryButton.setOnClickListener(this);
	}

	/**
	 * Creates the sync manager before using it and hands the site's cookies to CookieStore with an
	 * expiry 14 days ahead. sync then flushes them.
	 */
	protected void saveCookies() {

		CookieSyncManager.createInstance(this);
		CookieManager cm = CookieManager.getInstance();
		String cookie = cm.getCookie("videosite.example");
		final Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, 14);
		CookieStore.save(cookie, "videosite.example", calendar.getTime());
		CookieSyncManager.getInstance().sync();

	}

	protected void loadCardInfo(String url) {
		// The card id is everything after the last slash, e.g. .../card/42 gives 42 and an apiUrl
		// ending in getCardById_cid-42.html. A URL with no slash is used whole, because
		// lastIndexOf returns -1 and the substring then starts at 0.
		String cid = url.substring(url.lastIndexOf("/") + 1);
		apiUrl = "http://www.videosite.example/api/videoApp_action-getCardById_cid-"
				+ cid + ".html";
		// Each call starts a new thread, and the result comes back through handler.
		new Thread(fetchTask).start();
	}

	private Runnable fetchTask = new Runnable() {

		@Override
		public void run() {
			String result = httpGet(apiUrl);
			// obtainMessage sets what to 1001 and obj to the fetched text, so the handler can tell
			// this result apart from other messages.
			Message msg = handler.obtainMessage(1001, result);
			handler.sendMessage(msg);

		}
	};

	/**
	 * Always returns a VideoInfo. It is built from the first element of a JSON array, or left
	 * empty when data is null, when the array is empty, or when parsing fails, as it does for the
	 * "null" text that httpGet returns on failure.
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

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.retry_btn:
			// Loads currentUrl again instead of calling the web view's reload.
			webView.loadUrl(currentUrl);
			break;
		case R.id.ibtnback:
			if (webView.canGoBack()) {
				webView.goBack();
				// Keeps currentUrl on the page stepped back to, so that a later retry loads that
				// page.
				currentUrl = webView.getUrl();
			} else {
				finish();
			}
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_star_webcontent);
		hasCustomPage = false;
		// Must come first, since initActionBar and initWebView both read starInfo.
		starInfo = getIntent().getParcelableExtra("StarInfo");
		initViews();
		bindListeners();
		initActionBar();
		initWebView();
		// Restores the saved back/forward history after the initial load has been requested.
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}
		pageName = "StarWebViewActivity_" + starInfo.getName();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// The back key is always consumed, going through web history first and then finishing.
		// Every other key goes to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.privetix.android.util.AppLogger.log("StarWebViewActivity", "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.privetix.android.util.AppLogger.log("StarWebViewActivity", "onResume");
	}
 

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the WebView's history for restoreState in onCreate.
		webView.saveState(outState);
	}

	/**
	 * A shared zero-length byte array.
	 */
	public static final byte[] EMPTY_BYTES = new byte[0];

}
