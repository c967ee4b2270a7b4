/*
 * Opens the author page for the video whose record is tagged on the clicked view. External videos,
 * flagged "1", are opened by their user video value, and the click is skipped with an error log
 * when that value is empty. All other videos are opened by bid, game id and asset id.
 */
package com.privetix.android.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.privetix.android.activity.AuthorActivity;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.util.AppLogger;

class VideoAuthorClickListener implements View.OnClickListener {
    final VideoGridAdapter adapter;

    VideoAuthorClickListener(VideoGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        VideoInfo videoInfo = (VideoInfo) v.getTag();
        // Only the exact string "1" counts as external; null, empty or any other value falls
        // through to the regular author page.
        if (!TextUtils.isEmpty(videoInfo.externalFlag) && "1".equals(videoInfo.externalFlag)) {
            if (TextUtils.isEmpty(videoInfo.userVideo)) {
                AppLogger.error(this.adapter.logTag, "TextUtils.isEmpty(info.uservideo)");
                return;
            } else {
                AppLogger.info(this.adapter.logTag, "is zhanwai video");
                Intent mIntent = new Intent(this.adapter.context, AuthorActivity.class);
                mIntent.putExtra("title", videoInfo.authorName);
                mIntent.putExtra("uservideo", videoInfo.userVideo);
                mIntent.putExtra("bid", videoInfo.bid);
                this.adapter.context.startActivity(mIntent);
                return;
            }
        }
        Intent intent = new Intent(this.adapter.context, AuthorActivity.class);
        intent.putExtra("bid", videoInfo.bid);
        intent.putExtra("title", videoInfo.authorName);
        // The key here is spelled gameid, unlike the gameId key the channel listener sends.
        intent.putExtra("gameid", videoInfo.gameId);
        intent.putExtra("assetid", videoInfo.assetId);
        this.adapter.context.startActivity(intent);
    }
}
