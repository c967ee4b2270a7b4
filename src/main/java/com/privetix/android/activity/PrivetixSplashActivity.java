/*
 * Runs the splash screen: it starts the special-zone background service, shows a one-page image
 * pager and posts a SplashTimeoutTask to run after 2000 ms. When enterMain runs, it moves on only
 * if hasLaunchData is true; it then stores the installed version code in the package-named
 * preferences and opens the main tab activity. Without launch data, it sends msgRequestData to
 * uiHandler instead. Back cancels the pending task and finishes, and returning to a stopped splash
 * sends msgRestart after one second.
 */
package com.privetix.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.net.HttpClient2;
import com.privetix.android.service.PrivetixSpecialZoneService;
import com.privetix.android.util.AppFlags;
import com.privetix.android.ad.AdController;
import com.stats.agent.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * 组件名：splash活动界面
 */
public class PrivetixSplashActivity extends SherlockFragmentActivity {
	final String tag = "PrivetixSplashActivity";

	/**
	 * Message codes for uiHandler; this class itself sends msgRequestData and msgRestart.
	 */
	final int msgDataLoaded = 1;
	final int msgLoadFailed = 2;
	final int msgRequestData = 3;
	final int msgRestart = 4;
	final int maxRetryDelay = 100;

	Animation enterAnimation;
	Animation exitAnimation;
	Handler uiHandler = new SplashHandler(this);

	boolean restarted = false;
	private ViewPager viewPager;
	private SplashPagerAdapter pagerAdapter;
	private Handler timerHandler;
	private Runnable skipTask;

	View loadingLayout = null;
	TextView loadingText = null;
	ProgressBar loadingBar = null;

	/**
	 * 检查是否已允许跳转到主页面。
	 */
	final boolean hasLaunchData() {
		// True when the special-zone flag is set or the ad controller already holds at least one
		// tab; either one lets enterMain continue.
		int tabCount = AdController.getInstance().tabs.size();
		return AppFlags.specialZoneReady || tabCount > 0;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Marks a return from the stopped state so that onResume schedules msgRestart once and
		// then clears the flag.
		restarted = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initAnimations() {
		enterAnimation = AnimationUtils.loadAnimation(this,
				R.anim.anim_enter_right);
		exitAnimation = AnimationUtils
				.loadAnimation(this, R.anim.anim_exit_left);
	}

	private void initLoadingViews() {
		loadingLayout = findViewById(R.id.layout_loading_splash);
		loadingText = (TextView) loadingLayout
				.findViewById(R.id.loading_display_id_layout_loading);
		loadingBar = (ProgressBar) loadingLayout
				.findViewById(R.id.loading_id_layout_loading);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		configureAnalytics();

		// 启动后台服务
		startService(new Intent(this, PrivetixSpecialZoneService.class));

		setContentView(R.layout.activity_splash);
		initAnimations();
		initLoadingViews();
		initViewPager();

	}

	private void configureAnalytics() {
		if(!PrivetixApplication.isStatsPaused){
			Analytics.openActivityDurationTrack(false);
		}

		Analytics.setDebugMode(false);
	}

	final void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager_splash);
		final List<SplashImageFragment> imageFragments = new ArrayList<SplashImageFragment>();
		imageFragments.add(new SplashImageFragment(R.drawable.layers_splash));
		pagerAdapter = new SplashPagerAdapter(this, getSupportFragmentManager(),
				imageFragments);
		viewPager.setAdapter(pagerAdapter);

		skipTask = new SplashTimeoutTask(this);

		// Created on the UI thread, so skipTask runs on that thread's looper.
		timerHandler = new Handler();
		// 2秒后自动 显示主界面
		timerHandler.postDelayed(skipTask, 2000);

	}

	/**
	 * Returns early if the activity is finishing. Without launch data it asks uiHandler to request
	 * data and the splash stays. Otherwise it cancels the timeout so it cannot fire again, records
	 * versionCode (0 if the package lookup fails), opens the main tab activity and finishes.
	 */
	public void enterMain() {
		if (isFinishing()) {
			timerHandler.removeCallbacks(skipTask);
			return;
		}
		if (!hasLaunchData()) {
			uiHandler.sendEmptyMessage(msgRequestData);
			return;
		}
		if (timerHandler != null) {
			timerHandler.removeCallbacks(skipTask);
		}

		SharedPreferences.Editor editor = getSharedPreferences(this.getPackageName(),
				Context.MODE_PRIVATE).edit();
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo;
		int versionCode = 0;
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		editor.putInt("versionCode", versionCode);
		// commit() writes synchronously, before the main activity is started.
		editor.commit();
		Intent intent = new Intent(this, MainActivity_RadioTab.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Fetches the init URL with no parameters; SplashDataCallback receives the result together
	 * with the given delay.
	 */
	protected void requestData(int delay) {
		HttpClient2.get(PrivetixApplication.initUrl, null,
				new SplashDataCallback(this, delay));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back removes the pending timeout task before finishing, then consumes the key by
		// returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (timerHandler != null && skipTask != null)
				timerHandler.removeCallbacks(skipTask);
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onResume(this);
		if (restarted) {
			restarted = false;
			uiHandler.sendEmptyMessageDelayed(msgRestart, 1 * 1000);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
