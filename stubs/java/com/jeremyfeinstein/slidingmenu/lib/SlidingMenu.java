// Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (jfeinstein10 SlidingMenu, not served), with the
// library's names for what the callers use: a menu ("behind") view on the left and the content
// ("above") view over it, which slides right to open the menu and back to close it, by drag or by call.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends ViewGroup {
	/** The menu is on the left of the content (the only mode of this stand-in). */
	public static final int LEFT = 0;
	/** The content can be dragged from anywhere on it, not only from its left edge. */
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int mode = LEFT;
	private int touchModeAbove;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadow;
	private float fadeDegree;
	private final Paint fadePaint = new Paint();

	/** How far the content is slid right, 0 = closed, menu width = open. */
	private int offset;
	private boolean open;
	private ValueAnimator animator;

	private final int touchSlop;
	private final int edgeSize;
	private final int minFlingVelocity;
	private VelocityTracker velocityTracker;
	private boolean dragging;
	private float downX;
	private float downY;
	private float lastX;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind);
		addView(above);
		behind.setVisibility(View.INVISIBLE);
		fadePaint.setColor(Color.BLACK);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 4;
		edgeSize = (int) (48 * context.getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
	}

	/** The menu view. */
	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The content view. */
	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	/** Width of the content strip that stays visible while the menu is open. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	/** Drawn just left of the content's left edge while the menu shows. */
	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	/** How dark the menu is at the start of opening (0..1); it brightens as it opens. */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
		invalidate();
	}

	/** Is the menu open (or opening)? */
	public boolean isMenuShowing() {
		return open;
	}

	/** Slides the content back over the menu. */
	public void showContent() {
		slide(false);
	}

	public void toggle() {
		slide(!open);
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void slide(boolean toOpen) {
		open = toOpen;
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofInt(offset, toOpen ? menuWidth() : 0);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				setOffset((Integer) a.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void setOffset(int value) {
		offset = Math.max(0, Math.min(value, menuWidth()));
		above.setTranslationX(offset);
		behind.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY), h);
		above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		behind.layout(0, 0, behind.getMeasuredWidth(), behind.getMeasuredHeight());
		above.layout(0, 0, above.getMeasuredWidth(), above.getMeasuredHeight());
		if (animator == null || !animator.isRunning()) {
			setOffset(open ? menuWidth() : 0);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (offset <= 0) {
			return;
		}
		float percentOpen = offset / (float) Math.max(1, menuWidth());
		fadePaint.setAlpha((int) (fadeDegree * (1 - percentOpen) * 255));
		canvas.drawRect(0, 0, offset, getHeight(), fadePaint);
		if (shadow != null) {
			shadow.setBounds(offset - shadowWidth, 0, offset, getHeight());
			shadow.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// While the menu is open, touches on the content strip are the menu's (a tap closes it).
			return open && downX >= offset;
		case MotionEvent.ACTION_MOVE:
			return startDragIfAllowed(ev);
		default:
			dragging = false;
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			startDragIfAllowed(ev);
			if (dragging) {
				if (animator != null) {
					animator.cancel();
				}
				setOffset(offset + (int) (ev.getX() - lastX));
				lastX = ev.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000);
				float vx = velocityTracker.getXVelocity();
				slide(Math.abs(vx) > minFlingVelocity ? vx > 0 : offset > menuWidth() / 2);
			} else if (open && downX >= offset) {
				slide(false);
			}
			endTouch();
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				slide(open);
			}
			endTouch();
			return true;
		}
		return true;
	}

	private void endTouch() {
		dragging = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/** Horizontal drags past the touch slop move the content, unless a view under the finger scrolls that way. */
	private boolean startDragIfAllowed(MotionEvent ev) {
		if (dragging) {
			return true;
		}
		float dx = ev.getX() - downX;
		float dy = Math.abs(ev.getY() - downY);
		if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= dy) {
			return false;
		}
		if (!open) {
			if (dx < 0 || mode != LEFT) {
				return false;
			}
			if (touchModeAbove != TOUCHMODE_FULLSCREEN && downX > edgeSize) {
				return false;
			}
			if (canScrollRight(above, (int) downX, (int) downY)) {
				return false;
			}
		}
		dragging = true;
		lastX = ev.getX();
		return true;
	}

	/** Can a view under (x, y) of v scroll its content back toward its start (what a rightward drag does)? */
	private boolean canScrollRight(View v, int x, int y) {
		if (v.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (v instanceof ViewPager ? ((ViewPager) v).getCurrentItem() > 0 : v.canScrollHorizontally(-1)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			int sx = x + v.getScrollX();
			int sy = y + v.getScrollY();
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				if (sx >= child.getLeft() && sx < child.getRight() && sy >= child.getTop() && sy < child.getBottom()
						&& canScrollRight(child, sx - child.getLeft(), sy - child.getTop())) {
					return true;
				}
			}
		}
		return false;
	}
}
