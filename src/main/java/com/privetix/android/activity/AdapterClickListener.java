package com.privetix.android.activity;

import android.view.View;

import com.privetix.android.adapter.ViewBinder;

class AdapterClickListener implements ViewBinder {
	final GameActivity activity;

	AdapterClickListener(GameActivity activity) {
		this.activity = activity;
	}

	/**
	 * The author area stays shown, so a tap opens the author's videos.
	 */
	@Override
	public void bind(View view) {
		view.setVisibility(View.VISIBLE);
	}

}
