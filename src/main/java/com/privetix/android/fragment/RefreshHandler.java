/*
 * Handler that redraws SlidingMenuListFragment's user header for any message it receives, whatever
 * its what code.
 */
package com.privetix.android.fragment;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler
{
  final SlidingMenuListFragment fragment;

  RefreshHandler(SlidingMenuListFragment fragment)
  {
    this.fragment = fragment;
  }

  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    this.fragment.refreshUserInfo();
  }
}
