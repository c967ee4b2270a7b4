/*
 * Update listener that opens UpdateActivityHor when an update is reported and the calling activity
 * is not finishing. It passes the update JSON as text and the apk URL from the owner's update
 * manager. Any exception raised along the way is printed and dropped.
 */
package com.privetix.android.activity;

import android.app.Activity;
import android.content.Intent;

import net.hockeyapp.android.UpdateManagerListener;

import org.json.JSONArray;

class UpdateDialogListener implements UpdateManagerListener {

	final UpdateCheckActivity owner;

	UpdateDialogListener(UpdateCheckActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onUpdateInfo(Activity activity, JSONArray updateInfo) {
		try {
			if (!activity.isFinishing()) {
				Intent intent = new Intent(activity, UpdateActivityHor.class);
				intent.putExtra("json", updateInfo.toString());
				intent.putExtra("url", owner.updateManager.getURLString("apk"));
				owner.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
