/*
 * Update listener that stores the apk URL and the update info on the settings activity when an
 * update is reported. With a non-empty apk URL, it redraws the list on the UI thread. When it was
 * built with showDialog, it also sends the download message so the handler opens the update
 * dialog.
 */
package com.privetix.android.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.privetix.android.util.AppLogger;

import net.hockeyapp.android.UpdateManagerListener;

import org.json.JSONArray;

class MySettingsUpdateListener
  implements UpdateManagerListener
{
  final MySettingsActivity activity;
  final boolean showDialog;

  MySettingsUpdateListener(MySettingsActivity activity, boolean showDialog)
  {
    this.activity = activity;
    this.showDialog = showDialog;
  }
  
  @Override
  public void onUpdateInfo(Activity caller, JSONArray updateInfo)
  {
    AppLogger.info("MySettingsActivity", "updateInfo == " + updateInfo);
    this.activity.apkUrl = this.activity.updateManager.getURLString("apk");
    this.activity.updateInfo = updateInfo;
    // An empty or null URL is still stored along with the info, but then nothing is redrawn or
    // messaged.
    if (!TextUtils.isEmpty(this.activity.apkUrl))
    {
      this.activity.runOnUiThread(new MySettingsNotifyRunnable(this));
      if (this.showDialog) {
        this.activity.handler.sendEmptyMessage(this.activity.msgDownload);
      }
    }
  }
}
