/*
 * Click listener for the header's logout button that opens the confirmation dialog through
 * showLogoutDialog instead of logging out directly.
 */
package com.privetix.android.fragment;

import android.view.View;

class LogoutClickListener
  implements View.OnClickListener
{
  final SlidingMenuListFragment fragment;

  LogoutClickListener(SlidingMenuListFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View v)
  {
    this.fragment.showLogoutDialog();
  }
}
