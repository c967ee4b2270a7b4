package com.privetix.android.activity;

import com.privetix.android.adapter.LoadListener;
import com.privetix.android.util.AppLogger;

/**
 * Told once, when the grid has built its last result cell. More results come with a pull up
 * (SearchRefreshListener), so nothing is loaded here.
 */
class SearchResultLoadListener implements LoadListener {

	final SearchResultActivity activity;

	SearchResultLoadListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItem() {
		AppLogger.info("SearchResultActivity", "onLastItem: " + activity.videoList.size() + " results shown");
	}

}
