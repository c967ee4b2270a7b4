/*
 * Shows one web page in a WebView. The address comes from the "baseUrl" extra, or a default host
 * when the extra is absent. A loading panel, an error panel with retry, and the page view take
 * turns on screen. reloadRequested is set by the retry and reload buttons; it decides whether
 * updateViewState(true) spins the reload button, and both updateViewState(false) and showErrorView
 * clear it and stop the spin. Back, from the hardware key or from the action bar, walks the
 * WebView's history before closing the activity. syncCookies copies the site's cookie string into
 * CookieStore with a 14-day expiry.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.BaseSherlockActivity;
import com.privetix.android.util.AppLogger;
import com.privetix.android.util.CookieStore;

import java.util.Calendar;

public class InfomationDetailActivity extends BaseSherlockActivity implements
		View.OnClickListener {

	private WebView webView;
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private Button retryButton;
	private ImageButton reloadButton;
	private ImageButton backButton;
	private ImageButton searchButton;

	private String baseUrl;
    boolean reloadPending;
	boolean reloadRequested = false;
	
	/**
	 * Created once in onCreate and reused, so every reload spins the same animation object.
	 */
	Animation spinAnimation = null;

	/**
	 * With loading true, the button spins only when a button started the load. With false, the
	 * flag is reset and the spin stops, so a later load not started by a button stays still.
	 */
	final void updateViewState(boolean loading) {
		if (loading) {
			loadingLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
            if(this.reloadRequested)
            {
                this.reloadButton.startAnimation(spinAnimation);
            }

		} else {
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			reloadRequested = false;
			this.reloadButton.clearAnimation();

		}
	}

	private void initWebView() {
		
		baseUrl = getIntent().getStringExtra("baseUrl");
		// Used when the intent carries no "baseUrl" extra.
		if (baseUrl == null) baseUrl = "http://m.videoportal.example";

		AppLogger.log("InfomationDetailActivity", "baseUrl:" + baseUrl);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		// Alpha 1 out of 255 makes the black background nearly transparent.
		webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		// LOAD_NO_CACHE makes every load, reloads included, go to the network instead of the
		// cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		
		webView.setOnTouchListener(new FocusOnTouchListener(this));
		webView.setWebViewClient(new InfomationDetailWebViewClient(this));
		webView.loadUrl(baseUrl);
	}

	private Animation createRotateAnimation() {
		RotateAnimation animation = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setInterpolator(new LinearInterpolator());
		return animation;
	}

	/**
	 * Like the finished-loading path, it resets reloadRequested and stops the spin, but it shows
	 * the retry panel instead of the page.
	 */
	final void showErrorView() {
		loadingLayout.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
        reloadRequested = false;
        reloadButton.clearAnimation();
	}

	private void initActionBar() {
		final ActionBar actionBar = getSupportActionBar();
		View actionBarView = LayoutInflater.from(this).inflate(
				R.layout.action_bar_white, null);
		reloadButton = (ImageButton) actionBarView
				.findViewById(R.id.action_refresh_btn);
		backButton = (ImageButton) actionBarView
				.findViewById(R.id.action_back_btn);
		searchButton = (ImageButton) actionBarView
				.findViewById(R.id.action_search_btn);

		reloadButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		// The mask limits the change to the DISPLAY_SHOW_CUSTOM bit. That is why the home options
		// are switched off by the separate calls above.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(actionBarView);
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.webview);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		errorLayout = (RelativeLayout) findViewById(R.id.loading_failed_layout);
		retryButton = (Button) errorLayout.findViewById(R.id.failed_retry_btn);
		retryButton.setOnClickListener(this);
	}

	/**
	 * createInstance has to precede getInstance on the sync manager. getCookie returns null when
	 * the host has no cookie, and that value is passed on to CookieStore unchanged.
	 */
	@SuppressWarnings("deprecation")
	protected void syncCookies() {
		CookieSyncManager.createInstance(this);
		String uid = CookieManager.getInstance().getCookie("videoportal.example");

		Calendar c = Calendar.getInstance();
		// Calendar rolls past month and year ends. For example, 25 December plus 14 days gives 8
		// January.
		c.add(Calendar.DAY_OF_YEAR, 14);

		CookieStore.save(uid, "videoportal.example", c.getTime());

		CookieSyncManager.getInstance().sync();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasCustomPage = false;
        pageName = "InfomationDetailActivity";
        setContentView(R.layout.activity_information_detail);

        // The animation is built once and reused for every reload. initViews and initActionBar run
        // before initWebView starts loading the page, so webView and reloadButton exist before the
        // view-state methods use them.
        spinAnimation = createRotateAnimation();
        this.initViews();
        this.initActionBar();
        this.initWebView();
        // On recreation, the WebView state saved in onSaveInstanceState is restored after
        // initWebView has already called loadUrl.
        if(savedInstanceState != null) webView.restoreState(savedInstanceState);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) // 如果webview可以goBack
			// 且按的是回退键
			webView.goBack(); // // 那么就返回webview的上一个页面
		else if (keyCode == KeyEvent.KEYCODE_BACK) // 当没有上一个页面时
			// 且keyCode是back时
			finish(); // 关闭Activity
		else {
			return super.onKeyDown(keyCode, event); // 否则使用原来按键事件的实现
		}

		// Both back paths return true, so the key is not also handled by the default
		// implementation.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppLogger.log("InfomationDetailActivity", "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLogger.log("InfomationDetailActivity", "onResume");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the WebView's state so onCreate can restore it after recreation.
		webView.saveState(outState);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.failed_retry_btn:
			// Setting the flag before reload makes updateViewState(true) spin the reload button
			// for this load.
			reloadRequested = true;
			webView.reload();
			break;
		case R.id.action_back_btn:
			// Follows the same rule as the hardware back key: page history first, then close.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}

			break;
		case R.id.action_refresh_btn:
			reloadRequested = true;
			webView.reload();
			break;
		// The last case, so the missing break has no effect.
		case R.id.action_search_btn:
			Intent intent = new Intent(InfomationDetailActivity.this,
					SearchKeyWordActivity.class);
			startActivity(intent);
		}
	}
}
