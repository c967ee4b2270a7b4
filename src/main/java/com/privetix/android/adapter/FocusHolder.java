package com.privetix.android.adapter;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * Views of the grid's header row: the focus carousel and the stick rows (layout layout_focus_stick).
 */
class FocusHolder {
    final VideoGridAdapter adapter;
    ViewPager pager;
    CirclePageIndicator indicator;
    TextView titleView;
    LinearLayout stickLayout;

    FocusHolder(VideoGridAdapter adapter) {
        this.adapter = adapter;
    }
}
