/*
 * Opens the channel page for the game of the video tagged on the clicked view, passing its game id
 * and game name as the title.
 */
package com.privetix.android.adapter;

import android.content.Intent;
import android.view.View;

import com.privetix.android.activity.ChannelActivity;
import com.privetix.android.entity.VideoInfo;

class VideoChannelClickListener implements View.OnClickListener {
    final VideoGridAdapter adapter;

    VideoChannelClickListener(VideoGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        VideoInfo info = (VideoInfo) v.getTag();
        Intent intent = new Intent(this.adapter.context, ChannelActivity.class);
        // The extra key is gameId, in this exact case.
        intent.putExtra("gameId", info.gameId);
        intent.putExtra("title", info.gameName);
        this.adapter.context.startActivity(intent);
    }
}
