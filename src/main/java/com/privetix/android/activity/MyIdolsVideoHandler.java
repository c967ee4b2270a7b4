/*
 * Handler that turns the card JSON fetched by the load task into a VideoInfo and opens
 * VideoDetailActivity with it under the "VideoInfo" extra. It does this for any message it
 * receives, reading cardJson from the activity at that moment.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.privetix.android.entity.VideoInfo;

class MyIdolsVideoHandler extends Handler {
	final MyIdolsWebViewActivity2 activity;

	MyIdolsVideoHandler(MyIdolsWebViewActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		if ("null".equals(activity.cardJson)) {
			return; // the card request failed
		}
		// The activity's parseVideoInfo builds the object that is passed on as the extra.
		VideoInfo info = activity.parseVideoInfo(activity.cardJson);
		Intent intent = new Intent();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			intent.setClass(activity, VideoDetailActivity.class);
			intent.putExtra("VideoInfo", info);
		} else {
			intent.setClass(activity, VideoDetailActivity.class);
			intent.putExtra("VideoInfo", info);
		}
		activity.startActivity(intent);
	}
}
