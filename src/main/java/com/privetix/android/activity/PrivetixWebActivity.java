/*
 * Hosts a WebView that opens the baseUrl extra with JavaScript, DOM storage and plugins enabled,
 * and exposes a WebJsBridge to page scripts under the name "android". The chrome, page and touch
 * callbacks are separate objects built with this activity. Package-visible methods turn JSON from
 * pages into a card page, a channel screen or an APK download, and switch among the loading, page
 * and error layouts. Back first closes a full-screen custom view, then goes back in web history,
 * and otherwise finishes. The WebView's state is saved and restored through the instance bundle.
 */
package com.privetix.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.base.BaseSherlockActivity;
import com.privetix.android.net.HttpClient2;
import com.privetix.android.service.DownloadFileService;
import com.privetix.android.util.AppLogger;
import com.privetix.android.view.TitleBarView;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名 PrivetixWebActivity
 * @描述 web的活动界面
 */

public class PrivetixWebActivity extends BaseSherlockActivity implements
		View.OnClickListener {
	WebView webView;
	RelativeLayout contentLayout;
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private RelativeLayout overlayLayout;

	private Button retryButton;
	private ImageButton closeButton;
	private String baseUrl;

	WebChromeClient.CustomViewCallback customViewCallback = null;
	View customView = null;
	TitleBarView titleBar = null;

	WebChromeClientImpl chromeClient;
	boolean videoPaused;

	String title = null;
	/** the page being shown, set as it starts (read by the bridge on its own thread) */
	volatile String pageUrl;

	/**
	 * Builds the card API URL by inserting cid (cid 12 makes the path end in "cid-12.html") and
	 * hands the response to CardRequestCallback.
	 */
	private void loadCard(String cid) {
		String url = "http://www.videosite.example/api/app_action-getCardById_key-YOUR_API_KEY_cid-"
				+ cid + ".html";
		AppLogger.log("PrivetixWebActivity", url);
		setLoading(true);

		HttpClient2.get(url, null, new CardRequestCallback(this));
	}

	private void setLoading(boolean visible) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		hasCustomPage = false;
		this.pageName = "PrivetixWebActivity";
		setContentView(R.layout.activity_privetix_web);

		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		Log.e("PrivetixWebActivity", "title == " + title);

		initViews();
		
		initTitleBar();
		initWebView();
		initHelpPopup();

		// Restoring runs after initWebView has already configured the view and started loading
		// baseUrl.
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;

		// With a custom view open, back hides it through the chrome client. With web history, app
		// id "24" finishes instead of going back. Otherwise back finishes, and any other key goes
		// to the default handling. Returning true marks the key as consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (customView != null)) {
			chromeClient.onHideCustomView();
		} else if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			if ("24".equals(PrivetixApplication.appId)) {
				finish();
			} else {
				webView.goBack();
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	protected void onDestroy() {
		HttpClient2.cancelRequests(this, true);
		super.onDestroy();
		AppLogger.log("PrivetixWebActivity", "onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppLogger.log("PrivetixWebActivity", "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLogger.log("PrivetixWebActivity", "onResume");
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppLogger.log("PrivetixWebActivity", "onStop");
		// Calls the page's videoPause() function to pause page video when the screen stops.
		pauseVideo();
	}

	private void initHelpPopup() {

	}

	private void initTitleBar() {
		titleBar = new TitleBarView(this);
		titleBar.setIbtnbackClickListener(new PrivetixWebBackClickListener(this));

		// Without a title extra, the bar shows a fixed default title.
		if (title == null) {
			titleBar.setTitle("我的偶像");
		} else {
			titleBar.setTitle(title);
		}

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(titleBar);
	}

	/**
	 * true shows only the loading layout and false shows only the WebView; the error layout is
	 * hidden in both cases, while showErrorView shows it alone.
	 */
	final void toggleContent(boolean showLoading) {
		if (showLoading) {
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
		// The launching intent must carry extras, or getExtras() returns null here.
		baseUrl = getIntent().getExtras().getString("baseUrl");
		AppLogger.log(PrivetixWebActivity.class.getSimpleName(), "baseUrl:"
				+ baseUrl);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		// An alpha of 1 out of 255 makes the background almost fully transparent.
		webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
		// Page JavaScript reaches WebJsBridge through the global name "android".
		webView.addJavascriptInterface(new WebJsBridge(this, this), "android");

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		webView.setOnTouchListener(new FocusOnTouchListener(this));
		chromeClient = new WebChromeClientImpl(this);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(new PrivetixWebViewClient(this));
		webView.loadUrl(baseUrl);
	}

	/**
	 * Reads bid from the JSON and opens a new PrivetixWebActivity on that card's mobile page; for
	 * example, {"bid":"5"} gives a URL ending in "card_bid-5.html?from=android&appMobile=1". A
	 * missing bid or bad JSON throws JSONException, which is printed, and nothing opens. The new
	 * intent carries no title, so that screen shows the default title.
	 */
	final void openCard(Context context, String json) {
		String baseUrl = "";

		try {
			JSONObject jsonObject = new JSONObject(json);
			String bid = jsonObject.getString("bid");
			baseUrl = "http://m.videosite.example/mobile/home_action-card_bid-" + bid
					+ ".html?from=android&appMobile=1";
			Intent intent = new Intent(context, PrivetixWebActivity.class);
			intent.putExtra("baseUrl", baseUrl);
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final void showErrorView() {
		loadingLayout.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.webview);
		contentLayout = (RelativeLayout) findViewById(R.id.layout_content);
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
		errorLayout = (RelativeLayout) findViewById(R.id.layout_error);
		overlayLayout = (RelativeLayout) findViewById(R.id.layout_overlay);
		closeButton = (ImageButton) findViewById(R.id.btn_close_overlay);
		retryButton = (Button) errorLayout
				.findViewById(R.id.btn_retry_error_layout);

		closeButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Retry reloads baseUrl without calling toggleContent, and the close button hides the
		// overlay layout.
		switch (v.getId()) {
		case R.id.btn_retry_error_layout:
			webView.loadUrl(baseUrl);
			break;

		case R.id.btn_close_overlay:
			overlayLayout.setVisibility(View.GONE);
		}
	}

	private void pauseVideo() {
		webView.loadUrl("javascript:videoPause()");
	}
	
	/**
	 * Turns "&quot;" entities back into quotes so that escaped JSON parses. It reads link and
	 * fileName (optString gives an empty string when a key is absent) and falls back to a random
	 * UUID name ending in ".apk". It then starts DownloadFileService to save the file into the
	 * Download folder on external storage.
	 */
	protected void startDownload(Context context, String json){
		try {
			json=json.replaceAll("&quot;", "\"");
			JSONObject jsonObject = new JSONObject(json);
			String downloadUrl = jsonObject.optString("link");
			String name = jsonObject.optString("fileName");
			if (TextUtils.isEmpty(name)) {
				name = UUID.randomUUID()+".apk";
			}
			Intent intent = new Intent(this,
					DownloadFileService.class);
			intent.putExtra("fileName", name);
			intent.putExtra("fileUrl", downloadUrl);
			intent.putExtra("filePath",
					Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/Download");
			startService(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens ChannelActivity with gid as gameId and gname as title; optString turns missing keys
	 * into empty strings.
	 */
	protected void openChannel(Context context, String json){
		try {
			JSONObject jsonObject = new JSONObject(json);
			String gameId = jsonObject.optString("gid");
			String gameName = jsonObject.optString("gname");
			Intent intent = new Intent(context, ChannelActivity.class);
			intent.putExtra("gameId", gameId);
			intent.putExtra("title", gameName);
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saves the WebView's history into the same bundle that onCreate later passes to
		// restoreState.
		webView.saveState(outState);
	}

}
