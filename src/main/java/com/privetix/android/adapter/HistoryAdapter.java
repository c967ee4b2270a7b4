/*
 * Shows VideoInfo entries from an ItemList as cards, with the ItemList driving redraws through a
 * HistoryDataObserver registered in the constructor. That observer reads the callback field at the
 * time of each change, so setCallback may come before or after the list first changes. Each bound
 * card carries its VideoInfo as its tag, and the adapter itself is the card's click listener, so
 * onClick reads the video back from the tapped view.
 */
package com.privetix.android.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.data.ItemList;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.util.VideoLauncher;

/**
 * The watch history grid: one card per saved video (cover, title, author, plays); a tap plays the
 * video. It follows every change of its ItemList, telling the callback before and after.
 */
public class HistoryAdapter extends BaseAdapter implements View.OnClickListener {
	private final Context context;
	private final ItemList historyList;
	DataChangeCallback callback;

	public HistoryAdapter(Context context, ItemList historyList) {
		this.context = context;
		this.historyList = historyList;
		// From here on, each change of historyList calls notifyDataSetChanged on this adapter,
		// bracketed by the callback when one is set.
		this.historyList.registerObserver(new HistoryDataObserver(this));
	}

	/**
	 * Null is allowed; HistoryDataObserver checks for it before each call.
	 */
	public void setCallback(DataChangeCallback callback) {
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return historyList.size();
	}

	@Override
	public Object getItem(int position) {
		return historyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when entries move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_history, null);
		}
		// Every entry of historyList must be a VideoInfo, or this cast throws.
		VideoInfo info = (VideoInfo) historyList.get(position);
		ImageView cover = (ImageView) view.findViewById(R.id.history_cover);
		PrivetixApplication.getInstance().imageLoader.displayImage(info.coverUrl, cover, R.drawable.default_video);
		((TextView) view.findViewById(R.id.history_title)).setText(info.title);
		((TextView) view.findViewById(R.id.history_author)).setText(info.authorName);
		((TextView) view.findViewById(R.id.history_play_count)).setText(info.playCount);
		// The tag is rewritten on every bind because a recycled card may now show another entry.
		view.setTag(info);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		try {
			// If no activity can handle the launch, the user gets a toast instead of a crash.
			VideoLauncher.play(context, (VideoInfo) v.getTag());
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, R.string.open_video_error, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
}
