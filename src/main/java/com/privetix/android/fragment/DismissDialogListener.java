/*
 * Click listener that only dismisses the dialog it was given; SlidingMenuListFragment attaches it
 * to the cancel button of its logout dialog.
 */
package com.privetix.android.fragment;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener
  implements View.OnClickListener
{
  final SlidingMenuListFragment fragment;
  final Dialog dialog;

  DismissDialogListener(SlidingMenuListFragment fragment, Dialog dialog)
  {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  public void onClick(View v)
  {
    this.dialog.dismiss();
  }
}
