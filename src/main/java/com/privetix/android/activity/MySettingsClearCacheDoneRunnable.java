/*
 * UI-thread step that ends a cache clear. It refreshes the settings list, shows the cache-cleared
 * toast and dismisses the progress dialog held by the clearing thread that created it.
 */
package com.privetix.android.activity;

import android.widget.Toast;

import com.privetix.android.R;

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
    Toast.makeText(this.owner.activity, R.string.settings_cache_cleared, Toast.LENGTH_SHORT).show();
    this.owner.progressDialog.dismiss();
  }
}
