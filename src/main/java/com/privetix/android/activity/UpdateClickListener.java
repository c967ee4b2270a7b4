/*
 * Forwards every click on the view it is attached to to UpdateActivityHor.onClickUpdate, passing
 * the clicked view along.
 */
package com.privetix.android.activity;

import android.view.View;

class UpdateClickListener implements View.OnClickListener {

	final UpdateActivityHor activity;

	UpdateClickListener(UpdateActivityHor activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClickUpdate(v);
	}

}
