package com.privetix.android.adapter;

/**
 * Called by a list adapter around each redraw caused by a change of its ItemList: the host saves
 * its grid's scroll position before and restores it after.
 */
public interface ScrollCallback {
	void onSaveState();

	void onRestoreState();
}
