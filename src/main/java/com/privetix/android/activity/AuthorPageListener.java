package com.privetix.android.activity;

import com.privetix.android.adapter.LoadListener;

class AuthorPageListener implements LoadListener {
	final AuthorActivity activity;

	AuthorPageListener(AuthorActivity activity) {
		this.activity = activity;
	}

	/**
	 * The last card of the first page is on screen: the next page is asked, unless a load runs.
	 */
	@Override
	public void onLastItem() {
		if (activity.viewState == 4) {
			activity.viewState = 0;
			activity.videoRequest.loadMore();
		}
	}

}
