/*
 * Shows ChoutiInfo entries as rows, each with an icon loaded from the entry's iconUrl and its
 * title. Because resource 0 is passed to ArrayAdapter, getView inflates item_left_menu_right
 * itself, and items come in through the inherited ArrayAdapter methods.
 */
package com.privetix.android.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.ChoutiInfo;
import com.privetix.android.view.RoundedImageView;

public class ChoutiListAdapter extends ArrayAdapter<ChoutiInfo> {
   final SlidingMenuListFragment fragment;
   
   public ChoutiListAdapter(SlidingMenuListFragment fragment, Context context) {
      super(context, 0);
      this.fragment = fragment;
   }
   
   public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null)
         convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_left_menu_right, (ViewGroup)null);
      RoundedImageView iv = (RoundedImageView)convertView.findViewById(R.id.ib_leftmenu_right_image);
      // Loading goes through the application's shared imageLoader, with default_icon passed for
      // use while the image is not yet loaded.
      PrivetixApplication.getInstance().imageLoader.displayImage(((ChoutiInfo)getItem(position)).iconUrl, iv, R.drawable.default_icon);
      TextView tv = (TextView)convertView.findViewById(R.id.tv_leftmenu_right_title);
      tv.setText(((ChoutiInfo)getItem(position)).title);
      return convertView;
   }
}
