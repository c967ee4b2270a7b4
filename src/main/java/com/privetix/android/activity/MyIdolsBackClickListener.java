/*
 * Back-button click handler for the idol web screen. It steps back through the web view's history
 * while there is any, and finishes the activity once none is left.
 */
package com.privetix.android.activity;

import android.view.View;

class MyIdolsBackClickListener
  implements View.OnClickListener
{
  final MyIdolsWebViewActivity2 activity;

  MyIdolsBackClickListener(MyIdolsWebViewActivity2 activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    if (this.activity.webView.canGoBack())
    {
      this.activity.webView.goBack();
      return;
    }
    this.activity.finish();
  }
}
