package com.privetix.android.activity;

import android.view.View;

import com.privetix.android.util.UiUtils;

/**
 * A tap on the login form's background hides the soft keyboard.
 */
class LoginViewClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginViewClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		UiUtils.hideSoftInput(activity);
	}

}
