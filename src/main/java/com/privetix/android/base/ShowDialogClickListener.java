/*
 * Click listener that only opens the activity's confirm dialog; initHelpPopup attaches it to the
 * popup's Help button.
 */
package com.privetix.android.base;

import android.view.View;

class ShowDialogClickListener implements android.view.View.OnClickListener {
	final BaseSherlockActivity activity;

	ShowDialogClickListener(BaseSherlockActivity baseSherlockActivity) {
		this.activity = baseSherlockActivity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.show();
	}
}
