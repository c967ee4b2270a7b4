package com.privetix.android.fragment;

import android.view.View;

/**
 * Logout button in the header. It opens a confirmation dialog and does not log out directly.
 */
class LogoutClickListener
  implements View.OnClickListener
{
  final SlidingMenuListFragment fragment;

  LogoutClickListener(SlidingMenuListFragment paramSlidingMenuListFragment)
  {
    this.fragment = paramSlidingMenuListFragment;
  }

  public void onClick(View paramView)
  {
    this.fragment.showLogoutDialog();
  }
}
