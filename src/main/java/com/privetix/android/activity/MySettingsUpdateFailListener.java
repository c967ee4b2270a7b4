/*
 * Update listener whose callback ignores the update data and always sends the no-update message to
 * the settings handler. That handler clears the stored update info and may show a latest-version
 * toast.
 */
package com.privetix.android.activity;

import android.app.Activity;

import net.hockeyapp.android.UpdateManagerListener;

import org.json.JSONArray;

class MySettingsUpdateFailListener
  implements UpdateManagerListener
{
  final MySettingsActivity activity;

  MySettingsUpdateFailListener(MySettingsActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onUpdateInfo(Activity caller, JSONArray updateInfo)
  {
    this.activity.handler.sendEmptyMessage(this.activity.msgNoUpdate);
  }
}
