package com.privetix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.data.ItemList;
import com.privetix.android.data.Marker;
import com.privetix.android.entity.GanhuoInfo;

/**
 * One row per GanhuoInfo (article): picture and title. A change of the list redraws the grid between the host's
 * save and restore of its scroll position.
 */
public class GanhuoAdapter extends ItemListAdapter {
	public GanhuoAdapter(Context context, ItemList ganhuoList, Marker mark) {
		super(ganhuoList);
	}

	public void setCallback(ScrollCallback scrollCallback) {
		observer.scrollCallback = scrollCallback;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ganhuo_list_item, null);
		}
		GanhuoInfo info = (GanhuoInfo) items.get(position);
		PrivetixApplication.getInstance().imageLoader.displayImage(info.pic,
				(ImageView) view.findViewById(R.id.ganhuo_pic), R.drawable.default_pic);
		((TextView) view.findViewById(R.id.ganhuo_title)).setText(info.title);
		return view;
	}
}
