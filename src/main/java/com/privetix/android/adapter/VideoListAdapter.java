/*
 * Binds VideoInfo rows from an ItemList and serves as the click listener of every row. The
 * listener is set once when a row is inflated, while the tag is rewritten on each bind. A recycled
 * row therefore plays the video it shows now.
 */
package com.privetix.android.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.data.ItemList;
import com.privetix.android.data.Marker;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.util.VideoLauncher;

/**
 * One row per VideoInfo: cover, title, author and play count; a tap on a row plays the video.
 */
public class VideoListAdapter extends ItemListAdapter implements View.OnClickListener {
	Context context;

	public VideoListAdapter(Context context, ItemList videoList, Marker loader) {
		super(videoList);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Passing the parent with false applies the parent's layout params without attaching
			// the row yet.
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item, parent, false);
			view.setOnClickListener(this);
		}
		// Every entry of the list must be a VideoInfo, or this cast throws.
		VideoInfo info = (VideoInfo) items.get(position);
		PrivetixApplication.getInstance().imageLoader.displayImage(info.coverUrl,
				(ImageView) view.findViewById(R.id.list_item_cover), R.drawable.default_video);
		((TextView) view.findViewById(R.id.list_item_title)).setText(info.title);
		((TextView) view.findViewById(R.id.list_item_author)).setText(info.authorName);
		((TextView) view.findViewById(R.id.list_item_play_count)).setText(info.playCount);
		view.setTag(info);
		return view;
	}

	@Override
	public void onClick(View v) {
		try {
			// A failed launch is shown to the user as a toast, and its stack trace is printed.
			VideoLauncher.play(context, (VideoInfo) v.getTag());
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, R.string.open_video_error, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
}
