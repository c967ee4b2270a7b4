/*
 * Drives a web tab's loading state and intercepts a login callback URL. Until the first page
 * finishes, each page start marks the tab as loading. The first finish sets the adapter's
 * pageLoaded flag and clears that state, after which page starts no longer touch it. Every finish
 * calls onPageReady, and errors go to the adapter's error handler. A pending refresh is answered
 * by exactly one toast, on whichever of finish or error comes first. Other URLs are loaded inside
 * the same WebView.
 */
package com.privetix.android.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.privetix.android.util.AppLogger;
import com.privetix.android.util.DisplayUtils;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

class WebPageClient extends WebViewClient {
    final StarGridAdapter adapter;
    final WebTabHost tabHost;

    WebPageClient(StarGridAdapter adapter, WebTabHost tabHost) {
        super();
        this.adapter = adapter;
        this.tabHost = tabHost;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        AppLogger.debug(this.adapter.logTag, "onPageFinished:" + url);
        // This client only ever sets pageLoaded to true, so the tab state is switched off once per
        // adapter.
        if (!this.adapter.pageLoaded) {
            this.adapter.pageLoaded = true;
            this.adapter.updateTabState(view, false, this.tabHost);
        }
        this.adapter.onPageReady();
        if (this.adapter.refreshPending) {
            this.adapter.refreshPending = false;
            Toast.makeText(this.adapter.hostActivity, "刷新成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        AppLogger.debug(this.adapter.logTag, "onPageStarted:" + url);
        if (!this.adapter.pageLoaded) {
            this.adapter.updateTabState(view, true, this.tabHost);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        AppLogger.debug(this.adapter.logTag, "onReceivedError(" + view + ", " +
                errorCode + ", " + description + ", " + failingUrl);
        this.adapter.onReceivedError(view, this.tabHost);
        if (this.adapter.refreshPending) {
            this.adapter.refreshPending = false;
            Toast.makeText(this.adapter.hostActivity, "刷新失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppLogger.debug(this.adapter.logTag, "shouldOverrideUrlLoading:" + url);
        if (url.startsWith("privetix-vw://qqlogin/")) {
            try {
                AppLogger.debug(this.adapter.logTag, url);
                // Takes the text after the last slash, URL-decodes it and parses it as JSON.
                String str = url.substring(1 + url.lastIndexOf("/"));
                JSONObject json = new JSONObject(URLDecoder.decode(str));
                int code = json.optInt("code");
                // optString yields an empty string for a missing key, so every slot holds a
                // string; slot 5 defaults to "0" when empty.
                String keys[] = new String[]{"at", "t", "f", "b", "n", "wvp"};
                String values[] = new String[keys.length];

                for (int j = 0; j < keys.length; ++j)
                    values[j] = json.optString(keys[j]);

                if (values[5].equals(""))
                    values[5] = "0";

                // The login is accepted only with code 1 and when the WebView's current page, not
                // the intercepted URL, passes DisplayUtils.isOwnPage. The host activity then
                // finishes with result 102, carrying the nickname, bid and VIP level.
                if (code == 1 && DisplayUtils.isOwnPage(view.getUrl())) {  //login success from the app's own page
                    this.adapter.saveWebLogin();
                    Intent intent = new Intent();
                    intent.putExtra("nickName", values[4]);
                    intent.putExtra("bid", values[3]);
                    intent.putExtra("vipLevel", values[5]);
                    this.adapter.hostActivity.setResult(102, intent);
                    this.adapter.hostActivity.finish();
                    return true;
                }
            } catch (JSONException e) {
                // A malformed payload is logged and falls through to the default handling.
                e.printStackTrace();
            }
            return super.shouldOverrideUrlLoading(view, url);
        } else {

            // Any other URL is loaded in this WebView and reported as handled by returning true.
            view.loadUrl(url);

        }
        return true;

    }
}
