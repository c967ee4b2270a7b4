package com.privetix.android.activity;

import android.view.View;

import com.privetix.android.adapter.TextBinder;

class AdapterItemListener implements TextBinder {
	final GameActivity activity;

	AdapterItemListener(GameActivity activity) {
		this.activity = activity;
	}

	/**
	 * Every card here is of this channel, so its channel label stays hidden.
	 */
	@Override
	public void bind(View view) {
		view.setVisibility(View.GONE);
	}

}
