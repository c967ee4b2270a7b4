/*
 * Web view client for the idol page screen. It drives the loading view, the title and the refresh
 * toasts, and routes links. The first page start shows the loading view, and the first finish
 * hides it and sets pageLoaded. Every finish copies the page title to the title bar. The
 * reloadPending flag set by the pull listener is cleared on finish or on error, with a success or
 * failure toast. Links go to login-result handling or card loading, or load in place until the
 * first page is done.
 */
package com.privetix.android.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.privetix.android.util.DisplayUtils;

class MyIdolsWebViewClient
  extends WebViewClient
{
  final MyIdolsWebViewActivity2 activity;

  MyIdolsWebViewClient(MyIdolsWebViewActivity2 activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
    // pageLoaded is set only here, so later page starts and finishes no longer touch the loading
    // view.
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
    // The error view is shown for any load error, whether or not a pull refresh started it.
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
    Log.e(this.activity.tag, "url == " + url);
    if (url.startsWith("privetix-vw://qqlogin/"))
    {
      // A login link goes to default handling unless the current page is the app's own and
      // handleResult accepts the link.
      if (!DisplayUtils.isOwnPage(view.getUrl()) || !this.activity.handleResult(url)) {
        handled = super.shouldOverrideUrlLoading(view, url);
      }
    }
    else if (DisplayUtils.isCardUrl(url.substring(url.lastIndexOf("/") + 1))) {
      // Only the text after the last slash is tested, e.g. for a link ending in /x/abc only abc is
      // checked; the card is loaded instead of navigating.
      this.activity.loadCard(url);
    } else if (!this.activity.pageLoaded) {
      // After the first page has loaded, other links are not loaded here, and handled stays true,
      // so the web view does not navigate either.
      view.loadUrl(url);
    }
    return handled;
  }
}
