/*
 * Help button click: hides the help button again and opens the activity's confirm dialog, which
 * initDialog must already have built.
 */
package com.privetix.android.base;

import android.view.View;

class HelpButtonClickListener implements android.view.View.OnClickListener {
	final BaseSherlockActivity activity;

	HelpButtonClickListener(BaseSherlockActivity baseSherlockActivity) {
		this.activity = baseSherlockActivity;
	}

	@Override
	public void onClick(View v) {
		activity.helpButton.setVisibility(View.GONE);
		activity.dialog.show();
	}
}
