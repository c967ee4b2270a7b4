/*
 * Holds the looked-up views of one VideoGridAdapter card, so a bind need not search for them
 * again. Only the adapter reference is set on construction; every view field starts null.
 */
package com.privetix.android.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one video card (layout video_grid_item).
 */
class VideoItemHolder {
    final VideoGridAdapter adapter;
    RelativeLayout itemArea;
    RelativeLayout authorArea;
    ImageView cover;
    ImageView badgeIcon;
    TextView titleView;
    TextView subtitleView;
    TextView extraView;
    TextView authorView;
    TextView channelView;
    TextView playCountView;

    VideoItemHolder(VideoGridAdapter adapter) {
        this.adapter = adapter;
    }
}
