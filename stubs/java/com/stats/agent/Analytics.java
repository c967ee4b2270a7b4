// Stand-in for the analytics SDK's agent (not served), under the name the callers use, com.stats.agent.Analytics.
// It sends nothing: every call is only logged.
package com.stats.agent;

import android.content.Context;
import android.util.Log;

import java.util.Map;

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

	public static void onEvent(Context context, String eventId) {
		Log.d(TAG, "onEvent " + eventId);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
		Log.d(TAG, "onEvent " + eventId + " " + attributes);
	}

	/** Automatic activity duration tracking on/off. */
	public static void openActivityDurationTrack(boolean enabled) {
		Log.d(TAG, "openActivityDurationTrack " + enabled);
	}

	public static void setDebugMode(boolean enabled) {
		Log.d(TAG, "setDebugMode " + enabled);
	}
}
