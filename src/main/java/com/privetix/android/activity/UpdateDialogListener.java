package com.privetix.android.activity;

import android.app.Activity;
import android.content.Intent;

import net.hockeyapp.android.q;

import org.json.JSONArray;

class UpdateDialogListener implements q {

	final UpdateCheckActivity owner;

	UpdateDialogListener(UpdateCheckActivity owner) {
		this.owner = owner;
	}

	@Override
	public void a(Activity activity, JSONArray updateInfo) {
		try {
			if (!activity.isFinishing()) {
				Intent intent = new Intent(activity, UpdateActivityHor.class);
				intent.putExtra("json", updateInfo.toString());
				intent.putExtra("url", owner.updateManager.a("apk"));
				owner.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
