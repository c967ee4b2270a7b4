package com.privetix.android.base;

import android.view.View;

class DialogButtonClickListener implements android.view.View.OnClickListener {
	final BaseSherlockActivity activity;

	DialogButtonClickListener(BaseSherlockActivity baseSherlockActivity) {
		this.activity = baseSherlockActivity;
	}

	@Override
	public void onClick(View v) {
		if (v == ((BaseSherlockActivity) activity).confirmButton) {
			((BaseSherlockActivity) activity).dialog.dismiss();

            BaseSherlockActivity.finishAllActivities();
		} else if (v == ((BaseSherlockActivity) activity).cancelButton) {
			((BaseSherlockActivity) activity).dialog.dismiss();
		}
	}
}
