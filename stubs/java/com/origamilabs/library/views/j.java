// Stand-in for the LayoutParams of the origamilabs StaggeredGridView library (not served), under the
// name the callers use (com.origamilabs.library.views.j); field a = the number of columns the item spans.
package com.origamilabs.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class j extends ViewGroup.LayoutParams {
	/** Columns this item spans; 2 or more = the whole row. */
	public int a = 1;

	public j(int height) {
		super(MATCH_PARENT, height);
	}

	j(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
