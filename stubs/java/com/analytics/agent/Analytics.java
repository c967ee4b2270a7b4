// Stand-in for the analytics SDK's agent (not served), under the name the callers use, com.analytics.agent.Analytics.
// It sends nothing: every call is only logged.
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

public class Analytics {
	private static final String TAG = "Analytics";

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context);
	}

	public static void onPageStart(String page) {
		Log.d(TAG, "onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		Log.d(TAG, "onPageEnd " + page);
	}

}
