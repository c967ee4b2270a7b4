/*
 * Web view client for the general web screen. Like the idol page client, it manages the first-load
 * indicator, the title and the reload toasts. It also handles a login-result link. On a successful
 * result from the app's own page, it saves the cookie, marks the app logged in and stores the
 * user's bid, nickname and VIP level. It then starts the extra-info service and finishes with
 * result 102. A login page link opens LoginActivity and sets a reload-on-resume flag.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.UserInfo;
import com.privetix.android.service.UserExtraInfoService;
import com.privetix.android.util.DisplayUtils;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

class NormalWebViewClient
  extends WebViewClient
{
  final NormalWebActivity activity;

  NormalWebViewClient(NormalWebActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
    if (!this.activity.pageLoaded)
    {
      this.activity.pageLoaded = true;
      this.activity.showLoading(false);
    }
    this.activity.setTitleText(this.activity.webView.getTitle());
    if (this.activity.reloadPending)
    {
      this.activity.reloadPending = false;
      Toast.makeText(this.activity, "刷新成功", Toast.LENGTH_SHORT).show();
    }
  }
  
  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    super.onPageStarted(view, url, favicon);
    if (!this.activity.pageLoaded) {
      this.activity.showLoading(true);
    }
  }
  
  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    super.onReceivedError(view, errorCode, description, failingUrl);
    this.activity.showErrorView(view);
    if (this.activity.reloadPending)
    {
      this.activity.reloadPending = false;
      Toast.makeText(this.activity, "刷新失败", Toast.LENGTH_SHORT).show();
    }
  }
  
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    boolean handled = true;
    // One fixed address is loaded into the view directly. Like the other links loaded here, it
    // returns true, so the web view's own navigation is skipped.
    if ("http://cf.17173.com/".equals(url)) {
      view.loadUrl("http://cf.17173.com/");
    }
    else if (url.startsWith("privetix-vw://qqlogin/"))
    {
      try
      {
        // the login result is URL-encoded JSON in the last path segment
        String encoded = url.substring(url.lastIndexOf("/") + 1);
        JSONObject result = new JSONObject(URLDecoder.decode(encoded));
        int code = result.optInt("code");
        // values holds each key's string in the same order, with optString giving an empty string
        // for a missing key. Index 3 is b, 4 is n and 5 is wvp.
        String[] keys = { "at", "t", "f", "b", "n", "wvp" };
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
          values[i] = result.optString(keys[i]);
        }
        // A missing VIP level becomes "0". For example, {"code":1,"b":"42"} gives b "42", n "" and
        // wvp "0".
        if (values[5].equals("")) {
          values[5] = "0";
        }
        // Only code 1 on the app's own page logs in. Any other code or page, or JSON that fails to
        // parse, falls through to loading the link in the view.
        if (code == 1 && DisplayUtils.isOwnPage(view.getUrl()))
        {
          this.activity.saveCookie();
          PrivetixApplication.setLoggedIn(true);
          PrivetixApplication.loginPending = true;
          // the user the link names, as the login screen takes a 102 result
          PrivetixApplication.vipLevel = values[5];
          // userInfo starts from an empty JSON object, and only bid and nickName are then filled
          // from the link.
          PrivetixApplication.userInfo = new UserInfo(new JSONObject());
          PrivetixApplication.userInfo.bid = values[3];
          PrivetixApplication.userInfo.nickName = values[4];
          this.activity.startService(new Intent(this.activity, UserExtraInfoService.class).putExtra("bid", values[3]));
          Intent intent = new Intent();
          intent.putExtra("nickName", values[4]);
          intent.putExtra("bid", values[3]);
          intent.putExtra("vipLevel", values[5]);
          // The caller receives nickName, bid and vipLevel as extras alongside result code 102.
          this.activity.setResult(102, intent);
          this.activity.finish();
          return handled;
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      // The link is loaded in the view, and the default result then replaces handled.
      view.loadUrl(url);
      handled = super.shouldOverrideUrlLoading(view, url);
    }
    else if (url.startsWith("http://m.app.example/mobile/login"))
    {
      this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
      // Only sets reloadOnResume on the activity; the login link itself is not loaded in the view.
      this.activity.reloadOnResume = true;
    }
    else
    {
      // Every other link loads in this same view.
      view.loadUrl(url);
    }
    return handled;
  }
}
