/*
 * Plain holder of one ImageView and one TextView with no behaviour.
 */
package com.privetix.android.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView icon;
	TextView title;
}
