// Stand-in for com.origamilabs.library.views.StaggeredGridView (origamilabs StaggeredGridView, not served),
// written from the callers: a vertically scrolling grid of columns (2 by default) filled from a ListAdapter,
// each item placed in the shortest column; items whose LayoutParams span 2+ columns take a whole row.
// All items are kept as children and laid out (the callers' lists hold tens to a few hundred items);
// as in an adapter view, a data change only asks for a layout, and the children are rebuilt at measure time.
package com.origamilabs.library.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * Keeps a child for every adapter item and scrolls them all with scrollTo, so nothing is recycled
 * as the grid scrolls, unlike the library's grid, which lays out only the items on screen and
 * reuses off-screen views through a recycle bin; a data change only sets dataChanged, and the next
 * onMeasure rebuilds the children, stacks each one in the shortest column, and onLayout places
 * them and applies any restored scroll position.
 */
public class StaggeredGridView extends ViewGroup {
	private ListAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};
	/** The adapter's data changed since the children were built. */
	private boolean dataChanged;
	private int columnCount = 2;
	private int itemMargin;
	private Drawable selector;
	private OnTouchListener touchListener;

	private int[] itemTops = new int[0];
	/** Column of each item, -1 for a whole-row item. */
	private int[] itemCols = new int[0];
	/** View type each child was built for. */
	private int[] itemTypes = new int[0];
	private int contentHeight;

	private int pendingPosition = -1;
	private int pendingOffset;

	private final OverScroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	private boolean dragging;
	private float downX;
	private float downY;
	private float lastY;

	public StaggeredGridView(Context context) {
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StaggeredGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		scroller = new OverScroller(context);
		setWillNotDraw(false);
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		scroller.forceFinished(true);
		scrollTo(0, 0);
		observer.onChanged();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setColumnCount(int count) {
		columnCount = Math.max(1, count);
		requestLayout();
	}

	public int getColumnCount() {
		return columnCount;
	}

	/** Gap between columns and between items in a column. */
	public void setItemMargin(int margin) {
		itemMargin = margin;
		requestLayout();
	}

	/** Drawn over the item being pressed. */
	public void setSelector(Drawable selector) {
		this.selector = selector;
		invalidate();
	}

	/** Adapter position of the first item that is (partly) visible. */
	public int getFirstPosition() {
		int top = getScrollY() + getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			if (itemTops.length > i && itemTops[i] + getChildAt(i).getMeasuredHeight() > top) {
				return i;
			}
		}
		return 0;
	}

	/** Back to the top: position 0, offset 0. */
	public void setSelectionToTop() {
		scroller.forceFinished(true);
		scrollTo(0, 0);
	}

	/** Builds one child per adapter item, handing the old child of that position back as convertView. */
	private void populate() {
		dataChanged = false;
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		int[] oldTypes = itemTypes;
		itemTypes = new int[count];
		for (int i = 0; i < count; i++) {
			itemTypes[i] = adapter.getItemViewType(i);
			View convert = i < old.length && i < oldTypes.length && oldTypes[i] == itemTypes[i] ? old[i] : null;
			View child = adapter.getView(i, convert, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (!checkLayoutParams(lp)) {
				lp = lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp);
			}
			addViewInLayout(child, -1, lp, true);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (dataChanged) {
			populate();
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int inner = width - getPaddingLeft() - getPaddingRight();
		int colWidth = (inner - itemMargin * (columnCount - 1)) / columnCount;
		int[] colBottoms = new int[columnCount];
		for (int c = 0; c < columnCount; c++) {
			colBottoms[c] = getPaddingTop();
		}
		int n = getChildCount();
		if (itemTops.length != n) {
			itemTops = new int[n];
			itemCols = new int[n];
		}
		for (int i = 0; i < n; i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			boolean fullRow = lp.span > 1 || columnCount == 1;
			int childWidth = fullRow ? inner : colWidth;
			int heightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), heightSpec);
			int h = child.getMeasuredHeight();
			if (fullRow) {
				int top = 0;
				for (int b : colBottoms) {
					top = Math.max(top, b);
				}
				top += itemMargin;
				itemTops[i] = top;
				for (int c = 0; c < columnCount; c++) {
					colBottoms[c] = top + h;
				}
				itemCols[i] = -1;
			} else {
				int col = 0;
				for (int c = 1; c < columnCount; c++) {
					if (colBottoms[c] < colBottoms[col]) {
						col = c;
					}
				}
				itemTops[i] = colBottoms[col] + itemMargin;
				colBottoms[col] = itemTops[i] + h;
				itemCols[i] = col;
			}
		}
		int bottom = getPaddingTop();
		for (int b : colBottoms) {
			bottom = Math.max(bottom, b);
		}
		contentHeight = bottom + getPaddingBottom();
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? contentHeight
				: MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int inner = getWidth() - getPaddingLeft() - getPaddingRight();
		int colWidth = (inner - itemMargin * (columnCount - 1)) / columnCount;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int col = itemCols[i];
			int left = getPaddingLeft() + (col < 0 ? 0 : col * (colWidth + itemMargin));
			child.layout(left, itemTops[i], left + child.getMeasuredWidth(), itemTops[i] + child.getMeasuredHeight());
		}
		if (pendingPosition >= 0 && pendingPosition < getChildCount()) {
			scrollTo(0, clamp(itemTops[pendingPosition] - getPaddingTop() + pendingOffset));
			pendingPosition = -1;
		} else if (getScrollY() != clamp(getScrollY())) {
			scrollTo(0, clamp(getScrollY()));
		}
	}

	private int maxScroll() {
		return Math.max(0, contentHeight - getHeight());
	}

	private int clamp(int y) {
		return Math.max(0, Math.min(y, maxScroll()));
	}

	@Override
	protected int computeVerticalScrollRange() {
		return contentHeight;
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return getScrollY();
	}

	@Override
	protected int computeVerticalScrollExtent() {
		return getHeight();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(0, clamp(scroller.getCurrY()));
			postInvalidateOnAnimation();
		}
	}

	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		touchListener = listener;
	}

	/** The touch listener sees every event, including those the items go on to handle. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (touchListener != null && touchListener.onTouch(this, ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = lastY = ev.getY();
			dragging = !scroller.isFinished();
			scroller.forceFinished(true);
			trackVelocity(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			trackVelocity(ev);
			startDragIfPast(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = lastY = ev.getY();
			scroller.forceFinished(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				startDragIfPast(ev);
			}
			if (dragging) {
				scrollTo(0, clamp(getScrollY() + (int) (lastY - ev.getY())));
				lastY = ev.getY();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int vy = (int) velocityTracker.getYVelocity();
				if (Math.abs(vy) > minFlingVelocity) {
					// The fling stops at the content edges with no edge glow, unlike the library's
					// grid, which shows edge effects when a drag or fling reaches the top or the
					// bottom.
					scroller.fling(0, getScrollY(), 0, -vy, 0, 0, 0, maxScroll());
					postInvalidateOnAnimation();
				}
			}
			endDrag();
			return true;
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			return true;
		}
		return true;
	}

	private void startDragIfPast(MotionEvent ev) {
		float dy = Math.abs(ev.getY() - downY);
		if (!dragging && dy > touchSlop && dy > Math.abs(ev.getX() - downX)) {
			dragging = true;
			lastY = ev.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
	}

	private void trackVelocity(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	private void endDrag() {
		dragging = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (selector != null) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child.isPressed()) {
					selector.setBounds(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
					selector.draw(canvas);
				}
			}
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.height);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	/** Saves the first visible position and how far its top is scrolled past the grid's top. */
	@Override
	public Parcelable onSaveInstanceState() {
		SavedState ss = new SavedState(super.onSaveInstanceState());
		int first = getFirstPosition();
		ss.position = first;
		ss.offset = first < itemTops.length ? getScrollY() + getPaddingTop() - itemTops[first] : 0;
		return ss;
	}

	/** Applied at the next layout that has the saved position (i.e. after the adapter is set). */
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		pendingPosition = ss.position;
		pendingOffset = ss.offset;
		requestLayout();
	}

	static class SavedState extends BaseSavedState {
		int position;
		int offset;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			position = in.readInt();
			offset = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(position);
			out.writeInt(offset);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	/** The grid's item layout params. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		/** Columns this item spans; 2 or more = the whole row. */
		public int span = 1;

		public LayoutParams(int height) {
			super(MATCH_PARENT, height);
		}

		LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	}
}
