package com.privetix.android.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Bound to the thread it is created on. Any message, including the delayed 111, redraws the
 * header.
 */
class RefreshHandler extends Handler
{
  final SlidingMenuListFragment fragment;

  RefreshHandler(SlidingMenuListFragment paramSlidingMenuListFragment)
  {
    this.fragment = paramSlidingMenuListFragment;
  }

  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    this.fragment.refreshUserInfo();
  }
}
