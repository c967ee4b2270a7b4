package com.privetix.android.action;

/**
 * Told each time GoToTopController checks whether its button shows.
 */
public interface VisibilityListener {
	void onVisibilityCheck();
}
