/*
 * Click listener that forwards to SlidingMenuListFragment.openIdolPage; the fragment attaches it
 * to the header's idol button.
 */
package com.privetix.android.fragment;

import android.view.View;

class IdolClickListener
  implements View.OnClickListener
{
  final SlidingMenuListFragment fragment;

  IdolClickListener(SlidingMenuListFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View v)
  {
    this.fragment.openIdolPage();
  }
}
