package com.privetix.android.adapter;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

/**
 * Posted on the UI thread by FocusAutoScrollTask: turns the carousel to the next slide and shows
 * its title.
 */
class FocusScrollRunnable implements Runnable {
    final VideoGridAdapter adapter;
    final TextView titleView;
    final String title;
    final ViewPager pager;
    final int position;

    FocusScrollRunnable(VideoGridAdapter adapter, TextView titleView, String title, ViewPager pager,
            int position) {
        this.adapter = adapter;
        this.titleView = titleView;
        this.title = title;
        this.pager = pager;
        this.position = position;
    }

    @Override
    public void run() {
        titleView.setText(title);
        pager.setCurrentItem(position);
    }
}
