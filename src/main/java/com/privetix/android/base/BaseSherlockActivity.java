/*
 * Base activity that screens can extend. On creation it registers itself in a shared static list,
 * builds a confirm dialog and a help button, and inflates a root layout that subclasses fill
 * through addViewToRoot. The menu key toggles the help button, the help button opens the dialog,
 * and confirming the dialog finishes each registered activity. onResume and onPause report page
 * start and end, plus session resume and pause, to Analytics; trackingEnabled, hasCustomPage,
 * pageName and the application's isStatsPaused flag control what is sent. Subclasses must call
 * super.onCreate before addViewToRoot, because rootLayout is only set there.
 */
package com.privetix.android.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.privetix.android.R;
import com.privetix.android.util.AppLogger;
import com.privetix.android.ad.AdController;
import com.stats.agent.Analytics;

import java.util.ArrayList;

public class BaseSherlockActivity extends SherlockFragmentActivity {
	/**
	 * Holds the live instances of this class: each adds itself in onCreate and removes itself in
	 * onDestroy, and finishAllActivities walks this list.
	 */
	public static ArrayList activities = new ArrayList();
	Dialog dialog;
	Button confirmButton;
	Button cancelButton;
	PopupWindow popupWindow;
	RelativeLayout rootLayout = null;
	Button helpButton = null;
	
	/**
	 * One listener serves both dialog buttons and tells them apart by comparing the clicked view
	 * with confirmButton and cancelButton.
	 */
	private View.OnClickListener buttonClickListener = new DialogButtonClickListener(this);
	/**
	 * When true, the subclass reports its own page events, and onResume and onPause send only the
	 * session calls.
	 */
	protected boolean hasCustomPage = false;
	protected boolean trackingEnabled = true;
	/**
	 * Page name sent to Analytics; when it is empty, the simple class name is sent instead.
	 */
	protected String pageName = "";
	
	
	private void initHelpPopup() {

		Button button = new Button(this);
		button.setText(R.string.help);

		button.setTextColor(Color.BLACK);
		button.setPadding(10, 10, 30, 10);
		button.setOnClickListener(new ShowDialogClickListener(this));

		popupWindow = new PopupWindow(button);
	}
	
	private void initDialog() {
		int pressColor = getResources().getColor(R.color.clickBtnColor);
		int releaseColor = getResources().getColor(R.color.btnColor);
		View view = View.inflate(this, R.layout.custom_dialog_layout, null);
		confirmButton = (Button) view.findViewById(R.id.confirmButton);
		cancelButton = (Button) view.findViewById(R.id.cancelButton);

		confirmButton.setOnClickListener(buttonClickListener);
		cancelButton.setOnClickListener(buttonClickListener);

		// The touch listeners only recolour the button text between pressColor and releaseColor;
		// they return false, so the shared click listener still fires.
		confirmButton.setOnTouchListener(new ButtonOneTouchListener(this,
				pressColor, releaseColor));
		cancelButton.setOnTouchListener(new ButtonTwoTouchListener(this,
				pressColor, releaseColor));

		dialog = new Dialog(this, R.style.Translucent_NoTitle);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();

		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}
    
	/**
	 * Clears the ad-ready flag, then calls finish on each registered activity and skips null
	 * entries; an empty list does nothing.
	 */
	public static void finishAllActivities() {
		AdController.getInstance().adReady = false;
		if (activities.size() > 0) {
			for (int i = 0; i < activities.size(); i++) {
				Activity act = (Activity)activities.get(i);
				if (act != null)
					act.finish();
			}
		}
	}
	
	protected void addViewToRoot(View view) {
		rootLayout.addView(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	}
	
	/**
	 * Order matters here: the dialog is built first, rootLayout and helpButton can only be found
	 * after setContentView, and the help button's listener opens the dialog that initDialog
	 * created.
	 */
	protected void onCreate(Bundle onSavedInstanceState) {
		super.onCreate(onSavedInstanceState);
		activities.add(this);
		initDialog();
		setContentView(R.layout.base_activity);
		rootLayout = (RelativeLayout) this.findViewById(R.id.baseLayout);
		initHelpPopup();
		helpButton = (Button) findViewById(R.id.help);
		helpButton.setOnClickListener(new HelpButtonClickListener(this));
	}

	protected void onDestroy() {
		super.onDestroy();
		AppLogger.debug("BaseSherlockActivity", "onDestroy");
		activities.remove(this);

	}
	
	/**
	 * Menu toggles the help button. Back hides a visible help button and returns true, so the
	 * press is consumed instead of leaving the activity; in every other case the default handling
	 * runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (helpButton.getVisibility() == View.VISIBLE) {
				helpButton.setVisibility(View.GONE);
			} else {
				helpButton.setVisibility(View.VISIBLE);
				helpButton.bringToFront();
			}

		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (helpButton.getVisibility() == View.VISIBLE) {
				helpButton.setVisibility(View.GONE);
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Mirrors onResume. While stats are paused, only the session pause is sent. Otherwise the page
	 * end, under the custom name or the class name, goes out before the session pause, unless a
	 * subclass tracks its own pages.
	 */
	@Override
	protected void onPause()

	{
		super.onPause();
		if (trackingEnabled) {
			if (PrivetixApplication.isStatsPaused) {
				Analytics.onPause(this);
			} else {
				if (!hasCustomPage) {
					if (TextUtils.isEmpty(pageName)) {
						Analytics.onPageEnd(getClass().getSimpleName());
					} else {
						Analytics.onPageEnd(pageName);
					}
				}
				Analytics.onPause(this);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (trackingEnabled) {
			if (PrivetixApplication.isStatsPaused) {
				Analytics.onResume(this);
			} else {
				if (!hasCustomPage) {
					if (TextUtils.isEmpty(pageName)) {
						Analytics.onPageStart(getClass().getSimpleName());
					} else {
						Analytics.onPageStart(pageName);
					}
				}
				Analytics.onResume(this);
			}
		}
	}
	
	/**
	 * Requests a garbage collection before the default trim handling runs.
	 */
	@Override
	public void onTrimMemory(int level) {

		System.gc();
		super.onTrimMemory(level);
	}

}
