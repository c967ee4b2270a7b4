package com.privetix.android.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privetix.android.util.DisplayUtils;

/**
 * Tab strip of the main screen. The left shadow shows while the strip is scrolled away from its
 * start, the right one while more tabs lie beyond the screen's right edge.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
	private View content;
	private ImageView leftShadow;
	private ImageView rightShadow;
	private int screenWidth;

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bindViews(RelativeLayout content, ImageView leftShadow, ImageView rightShadow,
			Activity activity) {
		this.content = content;
		this.leftShadow = leftShadow;
		this.rightShadow = rightShadow;
		this.screenWidth = DisplayUtils.getScreenWidth(activity);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateShadows(getScrollX());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShadows(l);
	}

	private void updateShadows(int scrollX) {
		if (content == null) {
			return;
		}
		leftShadow.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
		rightShadow.setVisibility(content.getWidth() - scrollX > screenWidth ? View.VISIBLE : View.GONE);
	}
}
