package com.privetix.android.action;

/**
 * Told when a grid has scrolled.
 */
public interface ScrollCallback {
	void onScrollChanged();
}
