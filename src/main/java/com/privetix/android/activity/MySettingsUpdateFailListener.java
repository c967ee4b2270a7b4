package com.privetix.android.activity;

import android.app.Activity;

import net.hockeyapp.android.q;

import org.json.JSONArray;

class MySettingsUpdateFailListener
  implements q
{
  final MySettingsActivity activity;

  MySettingsUpdateFailListener(MySettingsActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void a(Activity caller, JSONArray updateInfo)
  {
    this.activity.handler.sendEmptyMessage(1112);
  }
}
