/*
 * Shows the bound text view only on tab type 3 and hides it on every other tab, the inverse of
 * ListVisibilityCallback.
 */
package com.privetix.android.base;

import android.view.View;

import com.privetix.android.adapter.TextBinder;

class TabVisibilityCallback implements TextBinder {
	final RadioTabFragment fragment;

	TabVisibilityCallback(RadioTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void bind(View view) {
		if (fragment.tabType == 1) {
			view.setVisibility(View.GONE);
		} else if (fragment.tabType == 3) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

}
