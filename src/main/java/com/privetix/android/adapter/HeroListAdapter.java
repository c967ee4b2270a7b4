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
import com.privetix.android.entity.HeroInfo;

/**
 * One cell per HeroInfo: picture and name. A change of the list redraws the grid between the host's
 * save and restore of its scroll position.
 */
public class HeroListAdapter extends ItemListAdapter {
	public HeroListAdapter(Context context, ItemList heroList, Marker mark) {
		super(heroList);
	}

	public void setScrollStateListener(ScrollCallback scrollCallback) {
		observer.scrollCallback = scrollCallback;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hero_grid_item, null);
		}
		HeroInfo info = (HeroInfo) items.get(position);
		PrivetixApplication.getInstance().imageLoader.displayImage(info.pic,
				(ImageView) view.findViewById(R.id.hero_pic), R.drawable.default_pic);
		((TextView) view.findViewById(R.id.hero_name)).setText(info.name);
		return view;
	}
}
