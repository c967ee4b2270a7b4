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
import com.privetix.android.entity.StarInfo;

/**
 * One card per StarInfo: picture, name and, while logged in, the follow mark. A change of the
 * star list redraws the grid between the host's save and restore of its scroll position.
 */
public class GridAdapter extends ItemListAdapter {
	Context context;
	private View.OnClickListener starClickListener = new StarClickListener(this);

	public GridAdapter(Context context, ItemList starList, Marker mark) {
		super(starList);
		this.context = context;
	}

	public void setScrollCallback(ScrollCallback scrollCallback) {
		observer.scrollCallback = scrollCallback;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.star_grid_item, null);
		}
		StarInfo info = (StarInfo) items.get(position);
		PrivetixApplication.getInstance().imageLoader.displayImage(info.getPic(),
				(ImageView) view.findViewById(R.id.star_pic), R.drawable.default_pic);
		((TextView) view.findViewById(R.id.star_name)).setText(info.getName());
		// The flags of a logged-out user are not shown, so the logout broadcast's redraw clears them.
		view.findViewById(R.id.star_followed).setVisibility(
				PrivetixApplication.isLoggedIn() && info.followed ? View.VISIBLE : View.GONE);
		view.setTag(info);
		view.setOnClickListener(starClickListener);
		return view;
	}
}
