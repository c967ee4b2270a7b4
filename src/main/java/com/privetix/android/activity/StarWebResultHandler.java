package com.privetix.android.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.privetix.android.entity.VideoInfo;

/**
 * Message 1001 carries the reply of the card request (a JSON array, first item the card's
 * video; "null" when it failed): the video opens in the video page.
 */
class StarWebResultHandler extends Handler {
	final StarWebViewActivity activity;

	StarWebResultHandler(StarWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1001 && !"null".equals(msg.obj)) {
			activity.pendingData = (String) msg.obj;
			VideoInfo info = activity.parseVideoInfo(activity.pendingData);
			Intent intent = new Intent(activity, VideoDetailActivity.class);
			intent.putExtra("VideoInfo", info);
			activity.startActivity(intent);
		}
	}
}
