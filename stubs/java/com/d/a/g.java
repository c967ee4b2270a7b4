// Stand-in for the analytics SDK's agent (Umeng MobclickAgent-style, not served), under the name the callers use,
// com.d.a.g. It sends nothing: every call is only logged.
package com.d.a;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class g {
	private static final String TAG = "Analytics";

	/** Session pause (onPause). */
	public static void a(Context context) {
		Log.d(TAG, "onPause " + context);
	}

	/** Session resume (onResume). */
	public static void b(Context context) {
		Log.d(TAG, "onResume " + context);
	}

	/** Page start. */
	public static void a(String page) {
		Log.d(TAG, "onPageStart " + page);
	}

	/** Page end. */
	public static void b(String page) {
		Log.d(TAG, "onPageEnd " + page);
	}

	/** Event. */
	public static void b(Context context, String eventId) {
		Log.d(TAG, "onEvent " + eventId);
	}

	/** Event with attributes. */
	public static void a(Context context, String eventId, Map<String, String> attributes) {
		Log.d(TAG, "onEvent " + eventId + " " + attributes);
	}

	/** Automatic activity duration tracking on/off. */
	public static void a(boolean enabled) {
		Log.d(TAG, "openActivityDurationTrack " + enabled);
	}

	/** Debug mode on/off. */
	public static void b(boolean enabled) {
		Log.d(TAG, "setDebugMode " + enabled);
	}
}
