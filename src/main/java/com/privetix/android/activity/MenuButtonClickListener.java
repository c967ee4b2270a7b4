package com.privetix.android.activity;

import android.view.View;

/**
 * The MENU-key button does what Back does on the main screen: it asks whether to exit.
 */
class MenuButtonClickListener implements View.OnClickListener {
	final MainActivity_RadioTab activity;

	MenuButtonClickListener(MainActivity_RadioTab activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.menuButton.setVisibility(View.GONE);
		activity.exitDialog.show();
	}
}
