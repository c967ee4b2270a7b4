/*
 * ScrollCallback that saves or restores VideoFragment2's scroll position only while its loadState
 * is 0; in any other load state both calls do nothing.
 */
package com.privetix.android.fragment;

import com.privetix.android.adapter.ScrollCallback;

class LoadStateCallback
  implements ScrollCallback
{
  final VideoFragment2 fragment;

  LoadStateCallback(VideoFragment2 fragment)
  {
    this.fragment = fragment;
  }

  public void onRestoreState()
  {
    if (this.fragment.loadState == 0)
      this.fragment.restoreScrollState();
  }

  public void onSaveState()
  {
    if (this.fragment.loadState == 0)
      this.fragment.saveScrollState();
  }
}
