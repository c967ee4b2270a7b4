/*
 * Animated keyword cloud. Callers add up to 10 keywords, then call switchAnimation, which animates
 * current children out and lays the keywords out afresh as colored TextViews around the center.
 * Each view's tag is an int[4] of x, y, width and distance from the center row. Placement draws
 * random grid slots, splits views above and below center, then pulls them inward where room
 * allows. Layout needs a known size, so a pending switch can be completed by onGlobalLayout.
 */
package com.privetix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Random;
import java.util.Vector;

public class KeywordsFlow extends FrameLayout implements
	ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Static, so shared by every instance and rebuilt by each new instance's init; the same
	 * objects go into every AnimationSet.
	 */
	private static Interpolator animInterpolator;
	private static AlphaAnimation fadeInAnim;
	private static AlphaAnimation fadeOutAnim;
	private static ScaleAnimation zoomInAnim;
	private static ScaleAnimation zoomOutAnim;
	private static ScaleAnimation growAnim;
	private static ScaleAnimation shrinkAnim;

	private Vector keywords;

	/**
	 * Set by an accepted switchAnimation and cleared by layoutKeywords, so one switch yields at
	 * most one layout.
	 */
	private boolean animating;

	private long duration;
	private long lastLayoutTime;
	private int inAnimType;
	private int outAnimType;
	private int width;
	private int height;

	private Random random;

	private boolean useRandomColors = true;
	private int[] colors;

	private boolean useRandomFonts = true;
	private int[] fonts;

	private OnClickListener itemClickListener;

	public KeywordsFlow(Context context) {
		super(context);
		init();
	}

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KeywordsFlow(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		lastLayoutTime = 0;
		duration = 800;
		this.random = new Random();
		this.keywords = new Vector(10);
		getViewTreeObserver().addOnGlobalLayoutListener(this);

		animInterpolator = AnimationUtils.loadInterpolator(getContext(),
				android.R.anim.decelerate_interpolator);

		fadeInAnim = new AlphaAnimation(0, 1);
		fadeOutAnim = new AlphaAnimation(1, 0);
		zoomOutAnim = new ScaleAnimation(2, 1, 2, 1);
		zoomInAnim = new ScaleAnimation(1, 2, 1, 2);
		shrinkAnim = new ScaleAnimation(0, 1, 0, 1);
		growAnim = new ScaleAnimation(1, 0, 1, 0);
	}

	/**
	 * Orders the first size entries by tag distance from center, smallest first, through pairwise
	 * swaps; later entries are untouched.
	 */
	private void sortByTop(LinkedList lv, int size) {
		for (int i = 0; i < size; i++) {
			for (int j = i + 1; j < size; j++) {
				int[] right1 = (int[]) ((TextView) lv.get(i)).getTag();
				int[] right2 = (int[]) ((TextView) lv.get(j)).getTag();
				if (right2[3] < right1[3]) {
					TextView farther = (TextView) lv.get(i);
					lv.set(i, lv.get(j));
					lv.set(j, farther);
				}
			}
		}
	}

	private void layoutRows(LinkedList lv, int gx, int gy, int gap) {
		int size = lv.size();
		sortByTop(lv, size);
		for (int i = 0; i < size; i++) {
			TextView v = (TextView) lv.get(i);
			int[] r1 = (int[]) v.getTag();
			int dy = r1[1] - gy;
			int d = Math.abs(dy);
			int h2;
			int off;

			// Scans inward through views already placed for one on the same side whose horizontal
			// span overlaps. If one is found, d becomes their vertical distance, or 0 when that is
			// within gap; otherwise d stays the distance to center.
			for (int j = i - 1; j >= 0; j--) {
				int[] r2 = (int[]) ((TextView) lv.get(j)).getTag();
				h2 = r2[0] + r2[2];
				off = r2[1] - gy;
				if (off * dy > 0
						&& overlaps(r2[0], h2, r1[0], r1[0] + r1[2])) {
					int dd = Math.abs(r1[1] - r2[1]);
					if (dd > gap) {
					} else if (d > 0) {
						dd = 0;
					} else {
						dd = d;
					}
					d = dd;
					break;
				}
			}

			// Room beyond gap is partly taken back. E.g. y 100, gy 400, gap 80 and no overlap give
			// d 300, then 220, then a move of 110 to 219, say 150, so y becomes 250. The placed
			// prefix is then re-sorted.
			if (d > gap) {
				d -= gap;
				d = Math.max(random.nextInt(d), d >> 1);
				r1[1] -= d * dy / Math.abs(dy);
				r1[3] = Math.abs(r1[1] - gy);
				sortByTop(lv, i + 1);
			}

			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.TOP | Gravity.LEFT;
			lp.leftMargin = r1[0];
			lp.topMargin = r1[1];
			addView(v, lp);
			AnimationSet ani = createAnimation(r1, gx, gy, inAnimType);
			v.startAnimation(ani);
		}
	}

	/**
	 * True when the closed ranges [x1, x2] and [x3, x4] share a point; touching ends count, so
	 * 0–50 and 50–90 overlap.
	 */
	private boolean overlaps(int x1, int x2, int x3, int x4) {
		return (x3 >= x1 && x3 <= x2) || (x4 >= x1 && x4 <= x2)
				|| (x1 >= x3 && x1 <= x4) || (x2 >= x3 && x2 <= x4);
	}

	/**
	 * Draws and removes a random remaining x slot and y slot, so no two keywords share either
	 * slot.
	 */
	private int[] pickPosition(Random random, LinkedList pxs, LinkedList pys,
			int gap) {
		int pick[] = new int[4]; // <x, y, width, distance>

		int index = random.nextInt(pxs.size());
		pick[0] = (Integer) pxs.remove(index); // x position
		index = random.nextInt(pys.size());
		pick[1] = (Integer) pys.remove(index); // y position

		return pick;
	}

	/**
	 * Walks children backwards so removals don't shift indices still to visit. GONE views are
	 * removed at once; the rest get the exit animation, with HideControlsTask as listener.
	 */
	private void clearViews() {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			TextView v = (TextView) getChildAt(i);
			if (v.getVisibility() == View.GONE) {
				removeView(v);
			} else {
				LayoutParams lp = (LayoutParams) v.getLayoutParams();
				int r[] = { lp.leftMargin, lp.topMargin, v.getWidth() };
				AnimationSet ani = createAnimation(r, width >> 1, height >> 1,
						outAnimType);
				v.startAnimation(ani);
				ani.setAnimationListener(new HideControlsTask(this, v));
			}
		}
	}

	/**
	 * Runs only with a known size, at least one keyword and a pending switch; it clears the flag,
	 * stamps the time and reports whether views were built.
	 */
	private boolean layoutKeywords() {
		boolean layoutFinished = false;
		if (width > 0 && height > 0 && keywords != null
				&& keywords.size() > 0 && animating) {
			animating = false;
			lastLayoutTime = System.currentTimeMillis();

			int gx = width >> 1;
			int gy = height >> 1;

			int size = keywords.size();
			// E.g. width 600, height 800 and 4 keywords give x slots 0, 150, 300, 450 and y slots
			// 50, 250, 450, 650.
			int gap = width / size;
			int gapY = height / size;

			LinkedList pxs = new LinkedList();
			LinkedList pys = new LinkedList();
			for (int i = 0; i < size; i++) {
				pxs.add(Integer.valueOf(i * gap));
				pys.add(Integer.valueOf(i * gapY + (gapY >> 2))); // padding
			}

			LinkedList upper = new LinkedList();
			LinkedList lower = new LinkedList();
			for (int i = 0; i < size; i++) {
				String k = (String) keywords.get(i);

				int color = useRandomColors ? 0xFF000000
						| random.nextInt(0x0077FFFF) : colors[i % colors.length];

				// min = 15, max = 25 (sp)
				int textSize = useRandomFonts ? random.nextInt(11) + 15 : fonts[i % fonts.length];

				int r[] = pickPosition(random, pxs, pys, gap);

				TextView v = new TextView(getContext());
				v.setOnClickListener(itemClickListener);
				v.setText(k); 
				v.setTextColor(color);
				if (useRandomFonts) {
					v.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
				} else {
					v.setTextSize(textSize);
				}
				v.setGravity(Gravity.CENTER);
				// Size is set first because width is measured with the view's paint.
				int w = (int) Math.ceil(v.getPaint().measureText(k)) ;
				r[2] = w;
				// Keeps the right edge half a slot from the border: x 450 and w 120 give 570 >
				// 525, so x moves to between 330 and 404.
				if (r[0] + w > width - (gap >> 1)) {
					r[0] = width - w - gap + random.nextInt(gap >> 1);
				} else if (r[0] == 0) {
					r[0] = Math.max(random.nextInt(gap), gap / 3);
				}
				r[3] = Math.abs(r[1] - gy);
				v.setTag(r);

				if (r[1] > gy) {
					lower.add(v); // in lower half from the center point of
									// layout
				} else {
					upper.add(v); // in upper half
				}
			}
			layoutRows(upper, gx, gy, gapY);
			layoutRows(lower, gx, gy, gapY);
			layoutFinished = true;

		} else {
			layoutFinished = false;
		}
		return layoutFinished;
	}

	/**
	 * Type 1 fades in and slides from twice the view center's offset, type 2 reverses that
	 * outward, type 3 grows from center and type 4 shrinks into it. E.g. x 100, width 80, gx 300
	 * gives offset -160, so type 1 starts at -320.
	 */
	public AnimationSet createAnimation(int[] rect, int gx, int gy, int type) {
		AnimationSet ani = new AnimationSet(true);
		ani.setInterpolator(animInterpolator);
		if (type == 1) {
			ani.addAnimation(fadeInAnim);
			ani.addAnimation(zoomOutAnim);

			int x = rect[0] + (rect[2] >> 1) - gx;
			int y = rect[1] - gy;
			ani.addAnimation(new TranslateAnimation(x << 1, 0, y << 1, 0));
		} else if (type == 2) {
			ani.addAnimation(fadeOutAnim);
			ani.addAnimation(zoomInAnim);

			int x = rect[0] + (rect[2] >> 1) - gx;
			int y = rect[1] - gy;
			ani.addAnimation(new TranslateAnimation(0, x << 1, 0, y << 1));
		} else if (type == 4) {
			ani.addAnimation(fadeOutAnim);
			ani.addAnimation(growAnim);

			int x = -rect[0] + gx;
			int y = -rect[1] + gy;
			ani.addAnimation(new TranslateAnimation(0, x, 0, y));
		} else if (type == 3) {
			ani.addAnimation(fadeInAnim);
			ani.addAnimation(shrinkAnim);

			int x = -rect[0] + gx;
			int y = -rect[1] + gy;
			ani.addAnimation(new TranslateAnimation(x, 0, y, 0));
		}
		ani.setDuration(duration);
		return ani;
	}

	/**
	 * Ignored within duration ms of the last layout. Style 1 pairs entry 1 with exit 4 and style 2
	 * pairs 3 with 2, while other styles keep the old pair.
	 */
	public boolean switchAnimation(int style) {
		boolean changed = false;
		long now = System.currentTimeMillis();
		long delta = now - lastLayoutTime;
		if (delta > duration) { // do not accept animation request that happened
								// too frequently
			animating = true;
			if (style == 1) {
				inAnimType = 1;
				outAnimType = 4;
			} else if (style == 2) {
				inAnimType = 3;
				outAnimType = 2;
			}
			clearViews();
			changed = layoutKeywords();
		}
		return changed;
	}

	/**
	 * Refuses once 10 keywords are held; duplicates are allowed.
	 */
	public boolean addKeyword(String keyword) {
		boolean added = false;
		if (keywords.size() < 10) { // at most 10 keywords
			added = keywords.add(keyword);
		}
		return added;
	}

	public long getDuration() {
		return duration;
	}

	public Vector getKeywords() {
		return keywords;
	}

	@Override
	public void onGlobalLayout() {
		int newWidth = getWidth();
		int newHeight = getHeight();
		if (width != newWidth || height != newHeight) {
			width = newWidth;
			height = newHeight;
			layoutKeywords();
		}
	}

	/**
	 * An empty array returns to random colors; null throws because its length is read.
	 */
	public void setColors(int[] colors) {
		if (colors.length > 0) {
			useRandomColors = false;
			this.colors = colors;
		} else {
			useRandomColors = true;
		}
	}
	
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	/**
	 * Fixed sizes go through setTextSize(float), which uses sp.
	 */
	public void setFonts(int[] fonts) {
		if (fonts.length > 0) {
			useRandomFonts = false;
			this.fonts = fonts;
		} else {
			useRandomFonts = true;
		}
	}
	
	public void setOnItemClickListener(OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

}
