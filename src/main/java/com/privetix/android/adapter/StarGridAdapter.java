package com.privetix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;

import com.origamilabs.library.views.StaggeredGridView;
import com.privetix.android.activity.StarWebViewActivity2;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.StarInfo;
import com.privetix.android.util.CookieStore;

import java.util.Calendar;

/**
 * The star's page as the one full-width item of the pull-to-refresh grid of StarWebViewActivity2,
 * whose loading and error views follow the page.
 */
public class StarGridAdapter extends BaseAdapter {
	String logTag = "StarGridAdapter";
	Activity hostActivity;
	StarInfo starInfo;
	WebView webView = null;
	boolean pageLoaded = false;
	boolean refreshPending = false;

	public StarGridAdapter(Context context, StarInfo starInfo) {
		this.hostActivity = (Activity) context;
		this.starInfo = starInfo;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return starInfo;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			WebTabHost tabHost = new WebTabHost();
			tabHost.webView = new WebView(hostActivity);
			webView = tabHost.webView;
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.setWebViewClient(new WebPageClient(this, tabHost));
			StaggeredGridView.LayoutParams layoutParams = new StaggeredGridView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.span = ((StaggeredGridView) parent).getColumnCount();
			webView.setLayoutParams(layoutParams);
			webView.setTag(tabHost);

			String url = starInfo.getUrl();
			if (url == null) {
				url = "http://m.videosite.example";
			} else {
				url += "?from=android";
			}
			webView.loadUrl(url);
			convertView = webView;
		}
		return convertView;
	}

	final void updateTabState(WebView view, boolean loading, WebTabHost tabHost) {
		((StarWebViewActivity2) hostActivity).setLoadingState(tabHost.webView, loading);
	}

	/**
	 * A page is in: the grid lays it out at its new height.
	 */
	final void onPageReady() {
		webView.requestLayout();
	}

	/**
	 * The error view; the next load shows the loading view again.
	 */
	final void onReceivedError(WebView view, WebTabHost tabHost) {
		pageLoaded = false;
		((StarWebViewActivity2) hostActivity).showErrorState(tabHost.webView);
	}

	/**
	 * After the web login: the site's cookies are kept 14 days, the user is logged in.
	 */
	final void saveWebLogin() {
		CookieSyncManager.createInstance(hostActivity);
		String cookie = CookieManager.getInstance().getCookie("videosite.example");
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, 14);
		CookieStore.save(cookie, "videosite.example", calendar.getTime());
		CookieSyncManager.getInstance().sync();
		PrivetixApplication.setLoggedIn(true);
	}

	/**
	 * Reloads the page; its end is toasted.
	 */
	public void refresh() {
		refreshPending = true;
		webView.reload();
	}

	/**
	 * Back: the page's history first, then the screen closes.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			hostActivity.finish();
		}
		return true;
	}
}
