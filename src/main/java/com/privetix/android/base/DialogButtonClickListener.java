/*
 * Click handler shared by both dialog buttons: confirm dismisses the dialog and finishes every
 * registered activity, while cancel only dismisses it.
 */
package com.privetix.android.base;

import android.view.View;

class DialogButtonClickListener implements android.view.View.OnClickListener {
	final BaseSherlockActivity activity;

	DialogButtonClickListener(BaseSherlockActivity baseSherlockActivity) {
		this.activity = baseSherlockActivity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.confirmButton) {
			activity.dialog.dismiss();

            BaseSherlockActivity.finishAllActivities();
		} else if (v == activity.cancelButton) {
			activity.dialog.dismiss();
		}
	}
}
