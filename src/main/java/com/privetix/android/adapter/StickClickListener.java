/*
 * Opens the target of a tapped stick row. The row's view id is its index in the grid adapter's
 * stick list, set when the rows are built, so the id selects the item. It logs an analytics event
 * when ads are enabled, swallowing any failure, then dispatches on the numeric type much like the
 * focus slides' tap handler, with type 11 passing a non-empty title.
 */
package com.privetix.android.adapter;

import android.util.Log;
import android.view.View;

import com.privetix.android.entity.Information;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.util.ActivityLauncher;
import com.privetix.android.util.AppVersionUtils;
import com.privetix.android.util.VideoLauncher;
import com.privetix.android.ad.AdConfig;
import com.stats.agent.Analytics;

import java.util.HashMap;

import org.json.JSONObject;

class StickClickListener implements View.OnClickListener {
    final VideoGridAdapter adapter;

    StickClickListener(VideoGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Information mInformation = ((Information) adapter.stickList.get(v.getId()));
        // A non-numeric type throws NumberFormatException before anything is logged or opened.
        int type = Integer.valueOf(mInformation.type);
        try {
            if (AdConfig.enabled) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("stick_type", type + "");
                map.put("divice_id", AppVersionUtils.getDeviceId(this.adapter.context));
                Analytics.onEvent(this.adapter.context, "STICK_CLICKED", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (type) {
            case 1://下载
                ActivityLauncher.openDownload(this.adapter.context, mInformation.info);
                break;
            case 3://视频
                Log.e("zixun", "video == " + mInformation.info);
                VideoLauncher.playById(this.adapter.context, mInformation.info);
                break;
            case 5:
                Log.e("zixun", "mInformation.info == " + mInformation.info);
                // Types 5 and 11 both open the info page; only 11 passes a title string, while 5
                // passes an empty one.
                ActivityLauncher.openInfo(this.adapter.context, mInformation.info, "");
                break;
            case 6:
                ActivityLauncher.openWebPage(this.adapter.context, mInformation.info);
                break;
            case 11://资讯
                Log.e("zixun", "mInformation.info == " + mInformation.info);
                ActivityLauncher.openInfo(this.adapter.context, mInformation.info, "详情");
                break;
            case 13:
                // For type 13 an external video record is built from an empty JSON object and
                // filled from the stick item, with externalFlag set to "1".
                VideoInfo mInfo = new VideoInfo(new JSONObject());
                mInfo.sourceId = mInformation.sourceId;
                mInfo.externalFlag = "1";
                mInfo.title = mInformation.name;
                mInfo.link = mInformation.info;
                mInfo.userVideo = mInformation.userVideo;
                mInfo.authorName = mInformation.authorName;
                VideoLauncher.play(this.adapter.context, mInfo);
                break;
            // Types 2, 4, 7 to 10, 12 and any others are ignored.
            default:
                break;
        }
    }
}
