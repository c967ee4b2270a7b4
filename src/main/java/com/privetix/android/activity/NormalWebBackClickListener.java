/*
 * Back-button click handler for the normal web screen. It steps back through the web view's
 * history while there is any, and otherwise finishes the activity.
 */
package com.privetix.android.activity;

import android.view.View;

class NormalWebBackClickListener
  implements View.OnClickListener
{
  final NormalWebActivity activity;

  NormalWebBackClickListener(NormalWebActivity activity)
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
