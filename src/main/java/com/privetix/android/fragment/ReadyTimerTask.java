/*
 * TimerTask that, when it fires, sets VideoFragment2.pendingRefresh to true on the timer's own
 * thread.
 */
package com.privetix.android.fragment;

import java.util.TimerTask;

class ReadyTimerTask extends TimerTask
{
  final VideoFragment2 fragment;

  ReadyTimerTask(VideoFragment2 fragment)
  {
    this.fragment = fragment;
  }

  public void run()
  {
    this.fragment.pendingRefresh = true;
  }
}
