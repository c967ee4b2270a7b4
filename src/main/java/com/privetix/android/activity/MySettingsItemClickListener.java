/*
 * Item click handler for the settings list that acts on the tapped row's text by matching it
 * against string resources. Depending on the row it checks for updates, clears the cache, or opens
 * the about page in PrivetixWebActivity with a base URL and title.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.privetix.android.R;

class MySettingsItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MySettingsActivity activity;

  MySettingsItemClickListener(MySettingsActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // Reads menuItems directly, so the row must still be in the list at this position.
    String item = (String)this.activity.menuItems.get(position);
    if (item.equals(this.activity.getResources().getString(R.string.settings_check_update)))
    {
      this.activity.checkUpdate(true);
      return;
    }
    if (item.equals(this.activity.getResources().getString(R.string.settings_common)))
    {
      this.activity.cleanCache();
      return;
    }
    // The inactive row does nothing on tap; returning here keeps it from reaching the about check.
    if (item.equals(this.activity.getResources().getString(R.string.settings_inactive))) {
      return;
    }
    if (item.equals(this.activity.getResources().getString(R.string.settings_about)))
    {
      Intent intent = new Intent(this.activity, PrivetixWebActivity.class);
      intent.putExtra("baseUrl", "http://m.app.example/mobile/xifen/about_action-index.html");
      intent.putExtra("title", this.activity.getResources().getString(R.string.action_about));
      this.activity.startActivity(intent);
    }
  }
}
