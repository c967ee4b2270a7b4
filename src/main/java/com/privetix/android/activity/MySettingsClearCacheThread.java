/*
 * Worker thread that clears the database, the image cache, temp files, logs and the web cache in
 * turn. It then resets two activity fields and posts the completion step to the UI thread.
 */
package com.privetix.android.activity;

import android.app.ProgressDialog;

import com.privetix.android.util.CacheUtils;

class MySettingsClearCacheThread
  extends Thread
{
  final MySettingsActivity activity;
  final ProgressDialog progressDialog;

  MySettingsClearCacheThread(MySettingsActivity activity, ProgressDialog progressDialog)
  {
    this.activity = activity;
    this.progressDialog = progressDialog;
  }
  
  @Override
  public void run()
  {
    try
    {
      CacheUtils.clearDatabase(this.activity, "privetix.db");
      CacheUtils.clearImageCache(this.activity);
      CacheUtils.clearTempFiles(this.activity);
      CacheUtils.clearLogs(this.activity);
      CacheUtils.clearWebCache(this.activity);
      System.gc();
      // Both fields are set before the completion runnable is posted, so they already hold their
      // new values when it runs.
      this.activity.randomScale = 0.0D;
      this.activity.cleanProgress = 2000;
      this.activity.runOnUiThread(new MySettingsClearCacheDoneRunnable(this));
      return;
    }
    catch (Exception e)
    {
      // If any clearing step throws, the later steps are skipped and only the dialog is dismissed,
      // with no toast or list refresh.
      e.printStackTrace();
      this.progressDialog.dismiss();
    }
  }
}
