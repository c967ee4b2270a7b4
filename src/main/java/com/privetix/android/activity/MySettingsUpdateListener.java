package com.privetix.android.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.privetix.android.util.AppLogger;

import net.hockeyapp.android.q;

import org.json.JSONArray;

class MySettingsUpdateListener
  implements q
{
  final MySettingsActivity activity;
  final boolean showDialog;

  MySettingsUpdateListener(MySettingsActivity activity, boolean showDialog)
  {
    this.activity = activity;
    this.showDialog = showDialog;
  }
  
  @Override
  public void a(Activity caller, JSONArray updateInfo)
  {
    AppLogger.info("MySettingsActivity", "updateInfo == " + updateInfo);
    this.activity.apkUrl = this.activity.updateManager.a("apk");
    this.activity.updateInfo = updateInfo;
    if (!TextUtils.isEmpty(this.activity.apkUrl))
    {
      this.activity.runOnUiThread(new MySettingsNotifyRunnable(this));
      if (this.showDialog) {
        this.activity.handler.sendEmptyMessage(1111);
      }
    }
  }
}
