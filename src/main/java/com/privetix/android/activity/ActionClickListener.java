package com.privetix.android.activity;

import android.view.View;

import com.privetix.android.R;

/**
 * The update screen's download button starts the in-app download; cancel closes the screen.
 */
class ActionClickListener implements View.OnClickListener {

	final UpdateActivityHor activity;

	ActionClickListener(UpdateActivityHor activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_download_apk:
			activity.startDownload();
			break;
		case R.id.button_cancel:
			activity.cancelDownload();
			break;
		default:
			break;
		}
	}

}
