package com.privetix.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.privetix.android.R;

/**
 * Custom action bar of the main screen: the drawer button, the app's title, and the search and
 * history buttons (RadioTabFragment handles their clicks).
 */
public class MainTitleBarView extends RelativeLayout {

	public MainTitleBarView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.main_title_bar, this, true);
	}

	/**
	 * A custom action bar view only wraps its content, so the bar is given the width it must fill.
	 */
	public void setBarWidth(int width) {
		setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
