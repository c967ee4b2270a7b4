/*
 * Confirm action of the logout dialog: it clears stored cookies and saved login data, resets the
 * application's login flags, redraws the fragment's header, and then notifies the user and
 * broadcasts LOGIN_ACTION.
 */
package com.privetix.android.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.util.CookieStore;

class LogoutConfirmListener
  implements View.OnClickListener
{
  final SlidingMenuListFragment fragment;
  final Dialog dialog;

  LogoutConfirmListener(SlidingMenuListFragment fragment, Dialog dialog)
  {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  public void onClick(View v)
  {
    CookieStore.clear(this.fragment.getActivity());
    PrivetixApplication.setLoggedIn(false);
    PrivetixApplication.loginPending = false;
    this.fragment.clearLoginInfo(this.fragment.getActivity());
    // Must run after setLoggedIn(false) so that refreshUserInfo takes its logged-out branch.
    this.fragment.refreshUserInfo();
    Toast.makeText(this.fragment.getActivity(), R.string.logout_success, Toast.LENGTH_SHORT).show();
    this.dialog.dismiss();
    // Sent last, after all local state has been cleared, so anything reading the login state on
    // receipt sees the logged-out values.
    this.fragment.getActivity().sendBroadcast(new Intent("LOGIN_ACTION"));
  }
}
