/*
 * Click handler for the update dialog's two buttons. The dismiss button only closes the dialog,
 * while the agree button starts the apk download and then closes it. Clicks from any other view id
 * are ignored.
 */
package com.privetix.android.activity;

import android.app.Dialog;
import android.view.View;

import com.privetix.android.R;

class MySettingsDialogClickListener
  implements View.OnClickListener
{
  final MySettingsActivity activity;
  final Dialog dialog;

  MySettingsDialogClickListener(MySettingsActivity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    default: 
      return;
    case R.id.txt_iknow: 
      this.dialog.dismiss();
      return;
    case R.id.txt_agree: 
      this.activity.downloadApk();
      this.dialog.dismiss();
    }
  }
}
