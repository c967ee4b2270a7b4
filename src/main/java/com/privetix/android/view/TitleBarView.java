package com.privetix.android.view;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.android.R;

/**
 * Action bar of the inner screens: a back button (id ibtnback) and the screen's title. Unless a
 * screen sets its own listener, the back button acts as the Back key of the screen.
 */
public class TitleBarView extends RelativeLayout implements View.OnClickListener {
	Button backButton;
	TextView titleView;

	public TitleBarView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.title_bar_view, this, true);
		setBackgroundResource(R.color.title_bar_default);
		backButton = (Button) findViewById(R.id.ibtnback);
		titleView = (TextView) findViewById(R.id.title_bar_text);
		backButton.setOnClickListener(this);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setIbtnbackClickListener(View.OnClickListener listener) {
		backButton.setOnClickListener(listener);
	}

	/**
	 * Version "3" is the light bar (white, dark title); any other keeps the default bar.
	 */
	public void setVersion(String version) {
		if ("3".equals(version)) {
			setBackgroundResource(R.color.title_bar_light);
			titleView.setTextColor(getResources().getColor(R.color.title_bar_light_text));
			backButton.setTextColor(getResources().getColor(R.color.title_bar_light_text));
		}
	}

	public void setLeftIcon(int resId) {
		backButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	@Override
	public void onClick(View v) {
		Activity activity = (Activity) getContext();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
