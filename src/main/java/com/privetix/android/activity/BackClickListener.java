package com.privetix.android.activity;

import android.view.View;

/**
 * The update screen's back button: cancels a running download and closes the screen.
 */
class BackClickListener implements View.OnClickListener {

	final UpdateActivityHor activity;

	BackClickListener(UpdateActivityHor activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.cancelDownload();
	}

}
