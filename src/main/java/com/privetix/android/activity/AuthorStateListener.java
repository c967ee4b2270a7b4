package com.privetix.android.activity;

import com.privetix.android.adapter.DataChangeCallback;

class AuthorStateListener implements DataChangeCallback {
	final AuthorActivity activity;

	AuthorStateListener(AuthorActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only while paging (state 0), so appended videos keep the scroll position.
	 */
	@Override
	public void onDataChangeStart() {
		if (activity.viewState == 0)
			activity.saveGridState();
	}

	@Override
	public void onDataChangeEnd() {
		if (activity.viewState == 0)
			activity.restoreGridState();
	}

}
