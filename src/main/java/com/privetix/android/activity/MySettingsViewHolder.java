/*
 * Holds a settings row's icon, title and subtitle views, so recycled rows skip the lookups.
 */
package com.privetix.android.activity;

import android.widget.ImageView;
import android.widget.TextView;

class MySettingsViewHolder
{
  ImageView icon;
  TextView subtitle;
  TextView title;
}
