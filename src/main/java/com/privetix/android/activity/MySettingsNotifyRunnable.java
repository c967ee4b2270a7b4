/*
 * Runnable posted to the UI thread by the update listener, so the settings list redraws and can
 * show the new-version badge.
 */
package com.privetix.android.activity;

class MySettingsNotifyRunnable
  implements Runnable
{
  final MySettingsUpdateListener owner;

  MySettingsNotifyRunnable(MySettingsUpdateListener owner) {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    this.owner.activity.settingsAdapter.notifyDataSetChanged();
  }
}
