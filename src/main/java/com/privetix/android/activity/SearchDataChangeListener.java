package com.privetix.android.activity;

import com.privetix.android.adapter.DataChangeCallback;

/**
 * Only while paging (mode 0), so appended results keep the user's scroll position.
 */
class SearchDataChangeListener implements DataChangeCallback {

	final SearchResultActivity activity;

	SearchDataChangeListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataChangeStart() {
		if (activity.searchMode == 0)
			activity.saveScrollState();
	}

	@Override
	public void onDataChangeEnd() {
		if (activity.searchMode == 0)
			activity.restoreScrollState();
	}

}
