package com.privetix.android.util;

import android.content.Context;
import android.content.Intent;

import com.privetix.android.activity.VideoDetailActivity;
import com.privetix.android.entity.VideoInfo;

/**
 * Opens the video page. startActivity throws ActivityNotFoundException to the caller.
 */
public class VideoLauncher {

	public static void play(Context context, VideoInfo info) {
		Intent intent = new Intent(context, VideoDetailActivity.class);
		intent.putExtra("VideoInfo", info);
		context.startActivity(intent);
	}

	/**
	 * For a video known only by its id: the page fetches the rest by that id.
	 */
	public static void playById(Context context, String videoId) {
		Intent intent = new Intent(context, VideoDetailActivity.class);
		intent.putExtra("videoId", videoId);
		context.startActivity(intent);
	}
}
