/*
 * Plays the video whose record is tagged on the clicked cover or title.
 */
package com.privetix.android.adapter;

import android.content.ActivityNotFoundException;
import android.view.View;
import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.util.VideoLauncher;

class VideoItemClickListener implements View.OnClickListener {
    final VideoGridAdapter adapter;

    VideoItemClickListener(VideoGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            // The tag is set by the grid adapter each time a cell is bound.
            VideoInfo info = (VideoInfo) v.getTag();
            VideoLauncher.play(this.adapter.context, info);
        } catch (ActivityNotFoundException activityNotFoundException) {
            Toast.makeText(this.adapter.context,
                    this.adapter.context.getResources().getString(R.string.open_video_error),
                    Toast.LENGTH_SHORT).show();
            activityNotFoundException.printStackTrace();
        }
    }
}
