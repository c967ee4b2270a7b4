/*
 * Timer job that advances the focus slider by one slide, wrapping to the first, and hands the move
 * and the new slide's title to the UI thread.
 */
package com.privetix.android.adapter;

import android.app.Activity;

import com.privetix.android.entity.FocusInfo;

import java.util.TimerTask;

class FocusAutoScrollTask extends TimerTask {
    final VideoGridAdapter adapter;
    final FocusHolder holder;

    FocusAutoScrollTask(VideoGridAdapter adapter, FocusHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        int position = holder.pager.getCurrentItem();
        position++;
        // Wraps past the end: with three slides, current item 2 becomes 3, which exceeds 2, so it
        // goes back to 0.
        if (position > adapter.focusList.size() - 1) {
            position = 0;
        }
        // The title view's context must be an Activity, because the cast is how the job reaches
        // the UI thread.
        FocusScrollRunnable runnable = new FocusScrollRunnable(adapter,
                holder.titleView, ((FocusInfo) adapter.focusList.get(position)).title,
                holder.pager, position);
        ((Activity) holder.titleView.getContext()).runOnUiThread(runnable);
    }
}
