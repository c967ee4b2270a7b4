/*
 * Shows a go-to-top button over a staggered grid only after the grid has scrolled past a position
 * threshold. As the grid's touch listener, it hides the button during a touch. It rechecks the
 * grid's first position when a touch ends or is cancelled, or when its gesture listener reports a
 * fling or a press. A click on the button scrolls the grid back to the top and hides the button.
 */
package com.privetix.android.action;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.origamilabs.library.views.StaggeredGridView;

/**
 * <p>
 * 回到顶部Controller类，用于StaggeredGridView list数据的滑动和回到顶部数据处理事件。
 */
public class GoToTopController implements View.OnTouchListener {
	final String tag = "GoToTopListner";
	StaggeredGridView gridView = null;
	GestureDetector gestureDetector = null;
	View topButton = null;
	/**
	 * 控制由列表的位置来控制滚动到顶部按钮显示的条件。
	 */
	int showThreshold = 15;

	VisibilityListener listener = null;

	public GoToTopController(Context context, View button,
			StaggeredGridView view) {
		gridView = view;
		topButton = button;
		topButton.bringToFront();
		gestureDetector = new GestureDetector(context,
				new GoToTopGestureListener(this));
		button.setOnClickListener(new GoToTopClickListener(this));
	}

	void updateVisibility() {
		if (listener != null) {
			listener.onVisibilityCheck();
		}

		int firstPosition = gridView.getFirstPosition();
		Log.e(tag, "firstPosition == " + firstPosition);
		Log.i(tag, "mStaggeredGridView.getChildCount() == "
				+ gridView.getChildCount());

		// With the threshold of 15, a first visible position of 16 or more shows the button, and a
		// position of 15 or less removes it from the layout.
		if (firstPosition > showThreshold) {
			topButton.setVisibility(View.VISIBLE);
		} else {
			topButton.setVisibility(View.GONE);
		}
	}

	void scrollToTop() {
		gridView.setSelectionToTop();
		topButton.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch event hides the button but keeps its space; the end and cancel checks below
		// may show it again.
		topButton.setVisibility(View.INVISIBLE);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Log.e(tag, "ACTION_UP");
			updateVisibility();
		}
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			Log.e(tag, "ACTION_CANCEL");
			updateVisibility();
		}
		return gestureDetector.onTouchEvent(event);
	}
}
