/*
 * Builds the About page by adding the inflated help layout and a tappable link line to the base
 * layout, showing the installed version name, and setting a custom action bar with a back button.
 * The help layout must be bound before showVersion runs, because bindLayout is where versionView
 * is found. The link line, and the feedback view if it were visible, open a feedback web address
 * in an external app. The back button finishes the activity.
 */
package com.privetix.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.BaseSherlockActivity;
import com.privetix.android.util.AppLogger;

/**
 * @类名 AboutActivity
 * @描述 关于界面 显示和反馈
 */
public class AboutActivity extends BaseSherlockActivity implements
		View.OnClickListener {
	private ImageButton backButton;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private TextView versionView;
	private TextView feedbackView;

	TextView linkView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasCustomPage = false;
		this.pageName = this.getResources().getString(R.string.page_about);
		// 引入窗口配置文件
		RelativeLayout helpLayout = (RelativeLayout) View.inflate(this,
				R.layout.fragment_help, null);
		// 绑定载入布局
		bindLayout(helpLayout);

		// 获取主布局文件
		RelativeLayout containLayout = (RelativeLayout) this
				.findViewById(R.id.baseLayout);
		containLayout.setBackgroundResource(R.drawable.background_seekbar_scrub_up);
		// 添加视图窗口
		containLayout.addView(helpLayout);

		// A text line added at the bottom of the page; tapping it goes through onClick and opens
		// the feedback address.
		linkView = new TextView(this);
		linkView.setText(R.string.need_use_browser_to_open);
		linkView.setTextSize(15f);
		linkView.setTextColor(0xff008ae1);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// RelativeLayout only tests these parent rules for a non-zero value, so the id passed here
		// acts as true and places the link at the bottom centre.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.content);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.content);
		layoutParams.bottomMargin = 2;

		linkView.setLayoutParams(layoutParams);
		linkView.setOnClickListener(this);
		containLayout.addView(linkView);

		// 初始化ActionBar
		initActionBar();

		// 数据初始化入口
		showVersion();
	}

	/**
	 * Depends on bindLayout having set versionView; if getVersionName returns null, the text shows
	 * the label followed by "null".
	 */
	private void showVersion() {
		versionView.setText("版本：" + getVersionName());
	}

	/**
	 * Finds the feedback and version views in the help layout. The feedback view is wired to
	 * onClick but then set to GONE, so users can only reach the feedback page through linkView.
	 */
	private void bindLayout(RelativeLayout contentLayout) {
		feedbackView = (TextView) contentLayout
				.findViewById(R.id.tv_content_help_web_feedback);
		versionView = (TextView) contentLayout
				.findViewById(R.id.tv_content_help_version_code);
		feedbackView.setOnClickListener(this);

		// 做屏蔽
		feedbackView.setVisibility(View.GONE);
	}

	/**
	 * Reads versionName from this app's own package info; on NameNotFoundException it prints the
	 * trace and returns null.
	 */
	private String getVersionName() {
		String result = null;
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(this.getPackageName(),
					0);
			result = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Replaces the action bar with a custom view in which back finishes the activity and the left
	 * and right buttons stay invisible.
	 */
	private void initActionBar() {
		View actionBarView = LayoutInflater.from(this).inflate(
				R.layout.actionbar_custom, null);
		backButton = (ImageButton) actionBarView
				.findViewById(R.id.back_btn_actionbar_custom);
		leftButton = (ImageButton) actionBarView
				.findViewById(R.id.left_btn_actionbar);
		rightButton = (ImageButton) actionBarView
				.findViewById(R.id.right_btn_actionbar);
		backButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		leftButton.setVisibility(View.INVISIBLE);
		rightButton.setVisibility(View.INVISIBLE);
		TextView titleText = (TextView) actionBarView
				.findViewById(R.id.title_text_content_actionbar);
		titleText.setText(getString(R.string.action_about));

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(actionBarView);
	}

	@Override
	public void onClick(View v) {
		// For the feedback or link view, the feedback address from resources is opened with
		// ACTION_VIEW; if no app can handle it, the exception is only printed.
		if (v == backButton) {
			finish();
		}

		if (v == feedbackView || v == linkView) {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse(getString(R.string.help_feed_back_http)));
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppLogger.log("AboutActivity", "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLogger.log("AboutActivity", "onResume");
	}
}
