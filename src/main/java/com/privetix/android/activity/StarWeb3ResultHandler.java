package com.privetix.android.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.privetix.android.entity.VideoInfo;

/**
 * Message 1001 carries the reply of the card request (a JSON array, first item the card's
 * video; "null" when it failed): the video opens in the video page.
 */
class StarWeb3ResultHandler extends Handler {
	final StarWebViewActivity3 activity;

	StarWeb3ResultHandler(StarWebViewActivity3 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1001 && !"null".equals(msg.obj)) {
			VideoInfo info = activity.parseVideoInfo((String) msg.obj);
			Intent intent = new Intent(activity, VideoDetailActivity.class);
			intent.putExtra("VideoInfo", info);
			activity.startActivity(intent);
		}
	}
}
