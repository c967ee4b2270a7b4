/*
 * Tells taps from swipes on the focus pager and opens the target of a tapped slide. Down records
 * the start point. A mostly horizontal move marks the gesture as a swipe and, with more than one
 * slide, stops the parent grid from taking it over. Up treats a short, unmoved touch as a tap,
 * logs an analytics event when ads are enabled, then dispatches on the slide's numeric type. The
 * listener always returns false, so the pager still receives every event and can scroll.
 */
package com.privetix.android.adapter;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.privetix.android.entity.FocusInfo;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.util.ActivityLauncher;
import com.privetix.android.util.AppVersionUtils;
import com.privetix.android.util.VideoLauncher;
import com.privetix.android.ad.AdConfig;
import com.stats.agent.Analytics;

import java.util.HashMap;

import org.json.JSONObject;

class FocusTouchListener implements View.OnTouchListener {
    /**
     * Start point and swipe flag belong to one gesture and are reset on each down.
     */
    private float touchDownX;
    private float touchDownY;
    private boolean moved;
    final VideoGridAdapter adapter;

    FocusTouchListener(VideoGridAdapter adapter) {
        this.adapter = adapter;
        touchDownX = 0.0f;
        touchDownY = 0.0f;
        moved = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float xDistance = event.getX() - touchDownX;
                float yDistance = event.getY() - touchDownY;
                // a mostly horizontal drag keeps the touch inside the pager
                if (Math.abs(yDistance / xDistance) < 0.45F) {
                    moved = true;
                    if (adapter.focusList.size() > 1) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                moved = false;
                break;

            case MotionEvent.ACTION_UP:
                if (moved) {
                    break;
                }
                ViewPager pager = (ViewPager) v;
                FocusInfo info = (FocusInfo) adapter.focusList.get(pager.getCurrentItem());
                if (null == info) {
                    break;
                }
                xDistance = event.getX() - touchDownX;
                yDistance = event.getY() - touchDownY;
                // A tap must stay under 10 px on both axes; since moved is set only by horizontal
                // drags, this test also filters out vertical drags.
                if ((Math.abs(xDistance) < 10) && (Math.abs(yDistance) < 10)) {
                    // A non-numeric type throws NumberFormatException here, before any logging or
                    // dispatch.
                    final int type = Integer.valueOf(info.type);
                    try {
                        if (AdConfig.enabled) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("focusType", "" + type);
                            map.put("divice_id", AppVersionUtils.getDeviceId(adapter.context));
                            Analytics.onEvent(adapter.context, "FOCUS_IMG_CLICK", map);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    switch (type) {
                        case 1: // 下载
                            ActivityLauncher.openDownload(adapter.context, info.info);
                            break;

                        case 3: // 视频
                            VideoLauncher.playById(adapter.context, info.info);
                            break;

                        case 5:
                            ActivityLauncher.openInfo(adapter.context, info.info, "");
                            break;

                        case 6:
                            ActivityLauncher.openWebPage(adapter.context, info.info);
                            break;

                        case 11: // 资讯
                            ActivityLauncher.openInfo(adapter.context, info.info, "");
                            break;

                        case 13:
                            // Builds an external video record from an empty JSON object, copies
                            // the slide's fields into it and plays it; types not listed do
                            // nothing.
                            VideoInfo mInfo = new VideoInfo(new JSONObject());
                            mInfo.sourceId = info.zwType;
                            mInfo.externalFlag = "1";
                            mInfo.title = info.title;
                            mInfo.link = info.info;
                            mInfo.userVideo = info.userVideo;
                            mInfo.authorName = info.nickname;
                            VideoLauncher.play(adapter.context, mInfo);
                            break;
                    }
                }
                break;
        }
        return false;
    }

}
