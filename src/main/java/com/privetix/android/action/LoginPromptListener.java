package com.privetix.android.action;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.privetix.android.activity.LoginActivity;

/**
 * Tapping the logged-out header of the drawer opens the login screen.
 */
public class LoginPromptListener implements View.OnClickListener {
	final FragmentActivity activity;

	public LoginPromptListener(FragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}
}
