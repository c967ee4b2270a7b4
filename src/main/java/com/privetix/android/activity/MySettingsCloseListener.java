/*
 * Click handler that closes the settings screen by finishing its activity.
 */
package com.privetix.android.activity;

import android.view.View;

class MySettingsCloseListener
  implements View.OnClickListener
{
  final MySettingsActivity activity;

  MySettingsCloseListener(MySettingsActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
