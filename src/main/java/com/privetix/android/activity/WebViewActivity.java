/*
 * Displays a web page given by the intent extras "baseUrl" and "title" in a WebView under a custom
 * action bar. Only one of the loading, page and error layouts is shown at a time. Back, from the
 * key or the bar button, walks the WebView history before closing, except that a page titled with
 * the refresh string closes at once. WebView state is saved and restored across recreation, and
 * the page reloads once on resume when needsReload is set.
 */
package com.privetix.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.BaseSherlockActivity;
import com.privetix.android.util.AppLogger;
import com.privetix.android.util.CookieStore;

import java.util.Calendar;

public class WebViewActivity extends BaseSherlockActivity implements View.OnClickListener {

	private WebView webView;
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private Button retryButton;
	private String baseUrl;

	boolean pageLoaded;
	/**
	 * Cleared in onResume before the reload, so each request triggers a single reload.
	 */
	boolean needsReload = false;		// 当从WebViewActivity跳转到其它地方又返回时，内容需要刷新
	String pageUrl = null;

	String pageTitle = null;			// 当前WebView的Title
	TextView titleView = null; 	// 顶部Bar上WebViewTitle的TextView

	final void setLoadingState(boolean loading) {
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
	 * 加载网页
	 */
	private void initWebView() {
		// getExtras() must not be null here, or this throws a NullPointerException.
		baseUrl = this.getIntent().getExtras().getString("baseUrl");
		Log.e("WebViewActivity", "baseUrl == " + baseUrl);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		// A background alpha of 1 out of 255 makes the WebView almost fully transparent.
		webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		// LOAD_NO_CACHE fetches every page from the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		
		/**
		 * 触摸监听
		 * */
		webView.setOnTouchListener(new FocusOnTouchListener(this));
		/**
		 * 页面跳转监听
		 * */
		webView.setWebViewClient(new PageWebViewClient(this));
		/**
		 * 开始加载webView
		 * */
		webView.loadUrl(baseUrl);
	}

	final void showError() {
		loadingLayout.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	private ImageButton backButton;

	/**
	 * 初始化自定义ActionBar
	 */
	private void initActionBar() {
		// Kept in a field because both back paths compare it with the refresh string.
		pageTitle = this.getIntent().getExtras().getString("title");

		LayoutInflater inflater = LayoutInflater.from(this);

		View view = inflater.inflate(R.layout.item_title_bar_text, null);
		backButton = (ImageButton) view.findViewById(R.id.btnBack);
		titleView = (TextView) view.findViewById(R.id.txtTitle);
		titleView.setText(pageTitle);
		backButton.setOnClickListener(this);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(view);
	}

	private void findViews() {
		webView = (WebView) findViewById(R.id.webView);
		loadingLayout = (RelativeLayout) this.findViewById(R.id.layout_loading);
		errorLayout = (RelativeLayout) this.findViewById(R.id.layout_error);
		retryButton = (Button) errorLayout.findViewById(R.id.button_retry);
	}

	private void bindListeners() {
		retryButton.setOnClickListener(this);
	}

	/**
	 * Reads the WebView cookies for the site's domain and stores them through CookieStore with an
	 * expiry 14 days from now. createInstance must run before getInstance().sync().
	 */
	protected void saveCookies() {
		CookieSyncManager.createInstance(this);
		String cookie = CookieManager.getInstance().getCookie("videosite.example");
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, 14);
		CookieStore.save(cookie, "videosite.example", calendar.getTime());
		CookieSyncManager.getInstance().sync();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_retry:
			// Retry reloads the starting URL, not the page that failed.
			webView.loadUrl(baseUrl);
			break;
		case R.id.btnBack:
			if (getString(R.string.refresh).equals(pageTitle)) {
				finish();
				return;
			}
			if (webView.canGoBack()) {
				webView.goBack();	// 返回js的历史
			} else  {
				finish();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_webview);

		findViews();
		bindListeners();
		initActionBar();
		initWebView();

		// Runs after initWebView has already called loadUrl; the restored state then replaces the
		// page that load started.
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}

		// These fields are inherited from BaseSherlockActivity.
		hasCustomPage = false;
		pageName = "WebViewActivity";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The checks run in order: the refresh title closes at once, then web history is walked,
		// and only then does the screen close. Keys other than back go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && getString(R.string.refresh).equals(pageTitle)) {
			finish();
		} else if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppLogger.log(WebViewActivity.class.getSimpleName(), "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLogger.log(WebViewActivity.class.getSimpleName(), "onResume");
		if (needsReload) {
			needsReload = false;
			webView.reload();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webView.saveState(outState);
	}
}
