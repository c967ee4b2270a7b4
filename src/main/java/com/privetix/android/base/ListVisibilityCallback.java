/*
 * Hides the bound view on tab type 3 and shows it on every other tab, the inverse of
 * TabVisibilityCallback.
 */
package com.privetix.android.base;

import android.view.View;

import com.privetix.android.adapter.ViewBinder;

class ListVisibilityCallback implements ViewBinder {
	final RadioTabFragment fragment;

	ListVisibilityCallback(RadioTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void bind(View view) {
		if (fragment.tabType == 3) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
	}

}
