/*
 * Row view for one downloadable task: it inflates its layout into itself, styles the action button
 * by PrivetixApplication.appId, and exposes setters for the name, progress, click listener and
 * state. The state decides whether the row is hidden, shows an enabled styled button, or shows a
 * disabled button on a flat color. Styling reads appId and screenWidth when the view is built, and
 * later only state 1 reapplies the background.
 */
package com.privetix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;

public final class AppAdView extends LinearLayout {

	String taskName;
	String taskProgress;
	int taskState;
	TextView taskNameView;
	TextView taskProgressView;
	Button taskButton;
	OnClickListener doTaskListener;
	RelativeLayout container;

	
	public AppAdView(Context context) {
		super(context);
		init(context);
	}

	public AppAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AppAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Every constructor ends here; views must be found before the button is styled. The progress
	 * text starts invisible, and setTaskProgress does not change that.
	 */
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.task_view, this, true);
		findViews();
		applyButtonBackground();
		// Resizing is skipped while the screen width is still unknown (zero or less), keeping the
		// layout's own width.
		if (PrivetixApplication.screenWidth > 0) {
			resizeButton();
		}
		container.setBackgroundResource(R.drawable.image_default);
		container.setOnTouchListener(new AppAdTouchListener(this));
		taskProgressView.setVisibility(View.INVISIBLE);
	}

	private void resizeButton() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)taskButton.getLayoutParams();
		// Button width is 30% of the screen in integer math: 1080 px gives 324.
		lp.width = PrivetixApplication.screenWidth * 30 / 100;
		taskButton.setLayoutParams(lp);
	}

	private void findViews() {
		taskButton = (Button) findViewById(R.id.task_button);
		taskNameView = (TextView) findViewById(R.id.task_name_text);
		taskProgressView = (TextView) findViewById(R.id.task_progress_text);
		container = (RelativeLayout) findViewById(R.id.app_ad_container);
	}

	/**
	 * Sets a solid color per appId; 4 and 16 share one color, and any other appId leaves the
	 * button unchanged.
	 */
	protected void applyButtonColor() {
		if ("1".equals(PrivetixApplication.appId)) {
			taskButton.setBackgroundColor(0xffd26f2b);
		} else if("4".equals(PrivetixApplication.appId)){
			taskButton.setBackgroundColor(0xfff4da5d);
		} else if("5".equals(PrivetixApplication.appId)){
			taskButton.setBackgroundColor(0xff0d7ebe);
		}
		else if("16".equals(PrivetixApplication.appId)) {
			taskButton.setBackgroundColor(0xfff4da5d);
		}else if("24".equals(PrivetixApplication.appId)) {
			taskButton.setBackgroundColor(0xff77e1fb);
		}
	}
	
	/**
	 * Drawable counterpart of applyButtonColor: 16 reuses the style-4 drawable, and unknown appIds
	 * keep the current background.
	 */
	public void applyButtonBackground() {
		if ("1".equals(PrivetixApplication.appId)) {
			taskButton.setBackgroundResource(R.drawable.task_button_style1);
		} else if("4".equals(PrivetixApplication.appId)){
			taskButton.setBackgroundResource(R.drawable.task_button_style4);
		} else if("5".equals(PrivetixApplication.appId)){
			taskButton.setBackgroundResource(R.drawable.task_button_style5);
		}
		else if("16".equals(PrivetixApplication.appId)) {
			taskButton.setBackgroundResource(R.drawable.task_button_style4);
		}else if("24".equals(PrivetixApplication.appId)) {
			taskButton.setBackgroundResource(R.drawable.task_button_style24);
		}
	}

	/**
	 * A null listener is stored but leaves whatever listener the button already had.
	 */
	public void setDoTaskListener(OnClickListener listener) {
		this.doTaskListener = listener;
		if (this.doTaskListener != null) {
			taskButton.setOnClickListener(this.doTaskListener);
		}
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
		if (this.taskName != null) {
			taskNameView.setText(taskName);
		}
	}

	/**
	 * Wraps the progress in full-width parentheses, e.g. 40% shows as （40%）; null keeps the old
	 * text.
	 */
	public void setTaskProgress(String progress) {
		this.taskProgress = progress;
		if (this.taskProgress != null) {
			taskProgressView.setText("（" + taskProgress + "）");
		}
	}

	/**
	 * State 0 and any unknown state hide the whole row. State 1 re-enables the button and restores
	 * the appId drawable, because state 2 replaced it with a flat color. State 2 disables the
	 * button on that color.
	 */
	public void setTaskState(int state) {
		this.taskState = state;
		switch (taskState) {
		case 0:
			setVisibility(View.GONE);
			break;
		case 1:
			
			taskButton.setEnabled(true);
			taskButton.setClickable(true);
			applyButtonBackground();
			taskButton.setText("下载");
			break;
		case 2:
			taskButton.setEnabled(false);
			taskButton.setClickable(false);
			taskButton.setBackgroundColor(0xffa2a2a2);
			taskButton.setText("下载");
			break;
		default:
			setVisibility(View.GONE);
			break;
		}

	}

}
