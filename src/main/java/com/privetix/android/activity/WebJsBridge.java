package com.privetix.android.activity;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.privetix.android.util.DisplayUtils;

/**
 * The page's window.android: each method takes the JSON text the page passes, and does nothing
 * unless the page shown is one of the app's own.
 */
class WebJsBridge {
	final Context context;
	final PrivetixWebActivity activity;

	WebJsBridge(Context context, PrivetixWebActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	/** {"bid":...}: the user's card page */
	@JavascriptInterface
	public void openCard(String json) {
		if (DisplayUtils.isOwnPage(activity.pageUrl)) {
			activity.openCard(context, json);
		}
	}

	/** {"link":...,"fileName":...}: downloads the APK */
	@JavascriptInterface
	public void startDownload(String json) {
		if (DisplayUtils.isOwnPage(activity.pageUrl)) {
			activity.startDownload(context, json);
		}
	}

	/** {"gid":...,"gname":...}: the channel's video list */
	@JavascriptInterface
	public void openChannel(String json) {
		if (DisplayUtils.isOwnPage(activity.pageUrl)) {
			activity.openChannel(context, json);
		}
	}
}
