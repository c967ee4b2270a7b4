/*
 * Shows a fixed mobile site in a WebView behind a custom title bar, switching among three layers:
 * a loading panel, the page and an error panel. onCreate first builds the spin animation, then
 * finds the views, sets up the title bar and starts the first load. The touch listener and web
 * view client created in initWebView receive this activity, and its setLoadingState and
 * showErrorState are package-private so classes in this package can switch the layers. The refresh
 * and retry buttons set isRefreshing before reloading, so the next loading state spins the refresh
 * icon until loading ends or fails. Back steps through web history first and closes the activity
 * only when none is left.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.privetix.android.view.TitleBarView;

import java.util.Calendar;

public class StarDetailActivity extends BaseSherlockActivity implements
		View.OnClickListener {

	private WebView webView;
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private Button retryButton;
	private ImageButton refreshButton;
	/**
	 * Set by the refresh and retry buttons so that setLoadingState(true) spins the refresh icon;
	 * cleared again whenever loading ends or fails.
	 */
	boolean isRefreshing = false;

	/**
	 * Created in onCreate before initWebView starts the first load, because setLoadingState may
	 * start it as soon as a page begins loading.
	 */
	Animation spinAnimation = null;

	boolean loadFailed;

	private String baseUrl;
	private String title = "faker";

	/**
	 * Each branch leaves exactly one of the three layers visible. The spin starts only for
	 * button-triggered reloads, so the first load shows the loading panel without spinning the
	 * icon.
	 */
	final void setLoadingState(boolean loading) {

		if (loading) {
			loadingLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);

			if (isRefreshing) {
				refreshButton.startAnimation(spinAnimation);
			}

		} else {
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);

			// Cleared here so a later load that no button started does not spin the icon.
			isRefreshing = false;
			refreshButton.clearAnimation();
		}
	}

	private void initWebView() {
		baseUrl = "http://m.videosite.example";
		AppLogger.log("InfomationDetailActivity", "baseUrl:"+baseUrl);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		// Alpha 1 out of 255 makes the background almost fully transparent black.
		webView.setBackgroundColor(Color.argb(1, 0, 0, 0));

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		// With no cache, every load and reload fetches the page from the network.
		webSettings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.setOnTouchListener(new FocusOnTouchListener(this));
		webView.setWebViewClient(new StarDetailWebViewClient(this));
		// Loading begins here, so the views and spinAnimation must already exist when this runs.
		webView.loadUrl(baseUrl);
	}
 
	/**
	 * One full turn per second around the view's own centre (0.5 of its width and height),
	 * repeated without end at constant speed until clearAnimation is called.
	 */
	private Animation createRotateAnimation() {
		RotateAnimation rotate = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		return rotate;
	}

	final void showErrorState() {
		loadingLayout.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);

		isRefreshing = false;
		refreshButton.clearAnimation();
	}

	private void initActionBar() {
		TitleBarView actionBarView = new TitleBarView(this);
		actionBarView.setTitle(title);
		final com.actionbarsherlock.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(actionBarView);
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.star_webview);
		loadingLayout = (RelativeLayout) findViewById(R.id.dynamics_loading);
		errorLayout = (RelativeLayout) findViewById(R.id.dynamics_no_network);
		retryButton = (Button) errorLayout.findViewById(R.id.retry_btn);
		retryButton.setOnClickListener(this);
		refreshButton = (ImageButton) findViewById(R.id.refresh_btn);
		refreshButton.setOnClickListener(this);
		findViewById(R.id.search_btn).setOnClickListener(this);

	}

	/**
	 * CookieSyncManager is created before its getInstance is used. The site's cookies go to
	 * CookieStore with an expiry 14 days from now; Calendar.add rolls over month and year ends.
	 * sync then flushes them.
	 */
	protected void saveCookies() {

		CookieSyncManager.createInstance(this);
		CookieManager cm = CookieManager.getInstance();
		String cookie = cm.getCookie("videosite.example");
		final Calendar calendar = Calendar.getInstance();
		calendar.add(
				Calendar.DAY_OF_YEAR,
				14
		);
		CookieStore.save(cookie, "videosite.example", calendar.getTime());
		CookieSyncManager.getInstance().sync();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.refresh_btn:

			// Refresh and retry both reload the current page; the flag makes the following loading
			// state spin the refresh icon.
			isRefreshing = true;
			webView.reload();
			break;
		case R.id.retry_btn:

			isRefreshing = true;
			webView.reload();
			break;
		case R.id.search_btn:
			startActivity(new Intent(this, SearchKeyWordActivity.class));
			break;
		// Steps back when there is web history and otherwise closes the activity, the same as the
		// back key.
		case R.id.ibtnback:
			if (webView.canGoBack()) {
				webView.goBack();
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
		hasCustomPage = false;
		setContentView(R.layout.layout_star_detail);
		spinAnimation = createRotateAnimation();
		initViews();
		initActionBar();
		initWebView();
		// Restores the saved back/forward history after the initial load has been requested.
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}
		pageName = "web_" + title;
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
		// Saves the WebView's history into the bundle so that onCreate can restore it after the
		// activity is recreated.
		webView.saveState(outState);

	}

}
