/*
 * Displays any web page in a pull-to-refresh WebView, with the title and first URL taken from the
 * launching Intent's extras. onCreate reads the extras; initViews then configures the WebView and
 * loads the URL at once, and initActionBar installs a title bar with that title. showLoading and
 * showErrorView switch which of the loading, web and error views is visible. The back key walks
 * the WebView history before closing. When reloadOnResume is set, the next onResume reloads the
 * page once.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.privetix.android.util.CookieStore;
import com.privetix.android.view.TitleBarView;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.util.Calendar;

/**
 * 普通的网页展示，标题和地址由Intent传入
 */
public class NormalWebActivity extends BaseSherlockActivity {

	/**
	 * Both this and firstUrl stay null when the Intent lacks the matching extra.
	 */
	String title = null;
	String firstUrl = null;
	boolean reloadPending = false;
	boolean pageLoaded = false;

	public RelativeLayout loadingLayout;
	public RelativeLayout errorLayout;
	public Button retryButton;
	PullToRefreshWebView pullWebView = null;
	WebView webView = null;
	boolean reloadOnResume = false;

	TitleBarView titleBar = null;

	/**
	 * Loads a page as its last step, so readIntentExtras must run first; without a firstUrl, the
	 * site's mobile home page is loaded.
	 */
	private void initViews(View v) {
		loadingLayout = (RelativeLayout) v.findViewById(R.id.loadingLayout);
		errorLayout = (RelativeLayout) v.findViewById(R.id.errorLayout);
		retryButton = (Button) errorLayout.findViewById(R.id.btn_try_again);

		pullWebView = (PullToRefreshWebView) v
				.findViewById(R.id.pullWebView);
		webView = pullWebView.getRefreshableView();

		pullWebView.setOnRefreshListener(new NormalWebRefreshListener(this));

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
		WebSettings ws = webView.getSettings();

		ws.setJavaScriptEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setDomStorageEnabled(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		ws.setPluginState(WebSettings.PluginState.ON);
		// Pages come from the network rather than the WebView cache.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		webView.setOnTouchListener(new NormalWebTouchListener(this));
		webView.setWebViewClient(new NormalWebViewClient(this));

		if (firstUrl == null) {
			webView.loadUrl("http://m.gamevideo.example");
		} else {
			webView.loadUrl(firstUrl);
		}
	}
	

	private void readIntentExtras() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		firstUrl = intent.getStringExtra("firstUrl");
	}

	/**
	 * title may be null here and is passed to the bar as is, unlike setTitleText, which
	 * substitutes a fallback.
	 */
	private void initActionBar() {
		titleBar = new TitleBarView(this);

		titleBar.setIbtnbackClickListener(new NormalWebBackClickListener(this));
		titleBar.setTitle(title);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(titleBar);
	}

	protected void saveCookie() {
		String domain = "gamevideo.example";
		// Must come before CookieSyncManager.getInstance() below, which throws
		// IllegalStateException otherwise.
		CookieSyncManager.createInstance(this); // Create a singleton
												// CookieSyncManager within a
												// context
		CookieManager cookieManager = CookieManager.getInstance(); // the
																	// singleton
																	// CookieManager
																	// instance
		String cookieString = cookieManager.getCookie(domain);
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_YEAR, 14); // 当前日期加14天
		CookieStore.save(cookieString, domain, cal.getTime());
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Hides the WebView passed in, which need not be the webView field.
	 */
	public void showErrorView(WebView webView) {
		loadingLayout.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}


	protected void setTitleText(String title) {
		if (title == null) {
			titleBar.setTitle("详情");
		} else {
			titleBar.setTitle(title);
		}
	}

	/**
	 * 显示loading或隐藏loading，且分别作相对应的操作
	 * 
	 * @param show
	 */
	public void showLoading(boolean show) {
		if (show) {
			loadingLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
		} else {
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasCustomPage = false;
		pageName = "NormalWebActivity";


		// Extras must be read before initViews loads firstUrl and before initActionBar sets the
		// title.
		readIntentExtras();
		View contentView = View.inflate(this, R.layout.pull_to_refresh_webview, null);
		initViews(contentView);
		this.addViewToRoot(contentView);

		initActionBar();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			handled = true;

		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (reloadOnResume) {
			// Cleared before reloading, so one request yields exactly one reload.
			reloadOnResume = false;
			webView.reload();
		}
	}

}
