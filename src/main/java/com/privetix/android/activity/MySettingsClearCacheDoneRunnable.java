package com.privetix.android.activity;

import android.widget.Toast;

class MySettingsClearCacheDoneRunnable
  implements Runnable
{
  final MySettingsClearCacheThread owner;

  MySettingsClearCacheDoneRunnable(MySettingsClearCacheThread owner) {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    this.owner.activity.settingsAdapter.notifyDataSetChanged();
    Toast.makeText(this.owner.activity, 2131493157, 0).show();
    this.owner.progressDialog.dismiss();
  }
}
