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
import com.privetix.android.entity.LiveShowInfo;

/**
 * One row per LiveShowInfo: picture and live status. A change of the list redraws the grid between the host's
 * save and restore of its scroll position.
 */
public class LiveShowAdapter extends ItemListAdapter {
	public LiveShowAdapter(Context context, ItemList liveShowList, Marker mark) {
		super(liveShowList);
	}

	public void setScrollStateListener(ScrollCallback scrollCallback) {
		observer.scrollCallback = scrollCallback;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_show_item, null);
		}
		LiveShowInfo info = (LiveShowInfo) items.get(position);
		PrivetixApplication.getInstance().imageLoader.displayImage(info.getPic(),
				(ImageView) view.findViewById(R.id.live_pic), R.drawable.default_pic);
		// Live, a countdown to the start, or ended, as of this redraw.
		((TextView) view.findViewById(R.id.live_status)).setText(info.getLiveStatus());
		return view;
	}
}
