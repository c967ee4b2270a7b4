package com.privetix.android.activity;

import com.privetix.android.adapter.DataChangeCallback;

class AdapterLoadListener implements DataChangeCallback {
	final GameActivity activity;

	AdapterLoadListener(GameActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only while paging (mode 0), so appended items keep the scroll position.
	 */
	@Override
	public void onDataChangeStart() {
		if (activity.loadMode == 0)
			activity.saveGridState();
	}

	@Override
	public void onDataChangeEnd() {
		if (activity.loadMode == 0)
			activity.restoreGridState();
	}

}
