package com.privetix.android.activity;

import android.app.Dialog;
import android.view.View;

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
    case 2131427584: 
      this.dialog.dismiss();
      return;
    case 2131427778: 
      this.activity.initDialog();
      this.dialog.dismiss();
    }
  }
}
