package com.privetix.android.fragment;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread and only sets the pendingRefresh flag on the fragment.
 */
class ReadyTimerTask extends TimerTask
{
  final VideoFragment2 fragment;

  ReadyTimerTask(VideoFragment2 paramVideoFragment2)
  {
    this.fragment = paramVideoFragment2;
  }

  public void run()
  {
    this.fragment.pendingRefresh = true;
  }
}
