/*
 * Logs the grid's first visible position and the video list size each time the scroll changes; it
 * only reads fragment state and changes nothing.
 */
package com.privetix.android.base;

import com.privetix.android.action.ScrollCallback;
import com.privetix.android.util.AppLogger;

class GridScrollListener implements ScrollCallback {
	final RadioTabFragment fragment;

	GridScrollListener(RadioTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollChanged() {
		AppLogger.verbose("NewBaseFragment_RadioTab", "mStaggeredGridView.getFirstPosition() == "
				+ fragment.gridView.getFirstPosition());
		AppLogger.debug("NewBaseFragment_RadioTab", "mVideoList.size() == " + fragment.videoList.size());
	}

}
