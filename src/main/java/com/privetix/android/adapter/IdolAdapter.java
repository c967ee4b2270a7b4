/*
 * Gives a StaggeredGridView a single item, a WebView that loads url once, when the grid first asks
 * for a view without a recycled one. The WebView is kept in a field so refresh and handleKeyDown
 * can reach it. Both depend on getView having run: webView starts null.
 */
package com.privetix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;

import com.origamilabs.library.views.StaggeredGridView;

/**
 * The idol page at url as the one full-width item of the pull-to-refresh grid of
 * MyIdolsWebViewActivity; its links open in place.
 */
public class IdolAdapter extends BaseAdapter {
	Activity hostActivity;
	String url;
	WebView webView = null;

	public IdolAdapter(Context context, String url) {
		this.hostActivity = (Activity) context;
		this.url = url;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return url;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is returned as it is, so layout passes do not reload the page.
		if (convertView == null) {
			webView = new WebView(hostActivity);
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			// An alpha of 1 out of 255 leaves the background almost fully transparent.
			webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.setWebViewClient(new WebViewClient());
			StaggeredGridView.LayoutParams layoutParams = new StaggeredGridView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT);
			// Spanning every column makes the page as wide as the grid.
			layoutParams.span = ((StaggeredGridView) parent).getColumnCount();
			webView.setLayoutParams(layoutParams);
			webView.loadUrl(url);
			convertView = webView;
		}
		return convertView;
	}

	public void refresh() {
		// Precondition: getView has created the WebView.
		webView.reload();
	}

	/**
	 * Back: the page's history first, then the screen closes.
	 */
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			hostActivity.finish();
		}
		// Back counts as handled in both branches.
		return true;
	}
}
