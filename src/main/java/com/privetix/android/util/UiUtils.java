/*
 * Hides the soft keyboard for an activity's whole window.
 */
package com.privetix.android.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class UiUtils {

	/**
	 * Hides the soft keyboard of the activity's window.
	 */
	public static void hideSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The decor view's token names the window; flags 0 hides the keyboard even if opened
		// explicitly.
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}
}
