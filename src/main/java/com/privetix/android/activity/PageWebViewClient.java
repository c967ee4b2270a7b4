package com.privetix.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privetix.android.util.DisplayUtils;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loading view until the first page is in, the error view on failure, the page's title in the
 * bar. The web login's result link privetix-vw://qqlogin/<URL-encoded JSON> with code 1, from a page
 * of the app's own servers, keeps the cookies and returns 102 {nickName, bid, vipLevel} to the login screen.
 */
class PageWebViewClient extends WebViewClient {
	final WebViewActivity activity;
	/** the page being loaded failed: its finish keeps the error view */
	boolean loadFailed = false;

	PageWebViewClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		loadFailed = false;
		if (!activity.pageLoaded) {
			activity.setLoadingState(true);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (!activity.pageLoaded && !loadFailed) {
			activity.pageLoaded = true;
			activity.setLoadingState(false);
		}
		if (!TextUtils.isEmpty(view.getTitle())) {
			activity.pageTitle = view.getTitle();
			activity.titleView.setText(activity.pageTitle);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		activity.pageLoaded = false;
		loadFailed = true;
		activity.showError();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("privetix-vw://qqlogin/")) {
			try {
				String encoded = url.substring(url.lastIndexOf("/") + 1);
				JSONObject result = new JSONObject(URLDecoder.decode(encoded));
				String[] keys = { "at", "t", "f", "b", "n", "wvp" };
				String[] values = new String[keys.length];
				for (int i = 0; i < keys.length; i++) {
					values[i] = result.optString(keys[i]);
				}
				if (values[5].equals("")) {
					values[5] = "0";
				}
				if (result.optInt("code") == 1 && DisplayUtils.isOwnPage(view.getUrl())) {
					activity.saveCookies();
					Intent intent = new Intent();
					intent.putExtra("nickName", values[4]);
					intent.putExtra("bid", values[3]);
					intent.putExtra("vipLevel", values[5]);
					activity.setResult(102, intent);
					activity.finish();
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return super.shouldOverrideUrlLoading(view, url);
		} else if (url.startsWith("http://m.app.example/mobile/login")) {
			activity.startActivity(new Intent(activity, LoginActivity.class));
			activity.needsReload = true;
		} else {
			view.loadUrl(url);
		}
		return true;
	}
}
