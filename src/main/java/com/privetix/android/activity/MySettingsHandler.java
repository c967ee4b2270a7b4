/*
 * Handler for the update-check results sent by the update listeners. A download message logs the
 * update info and shows the update dialog. A no-update message clears updateInfo and apkUrl and
 * shows a latest-version toast, unless updateChecked is set.
 */
package com.privetix.android.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.util.AppLogger;

class MySettingsHandler extends Handler {
	final MySettingsActivity activity;

	MySettingsHandler(MySettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (this.activity.msgDownload == message.what) {
			AppLogger.info("MySettingsActivity", "mUpdateInfo == "
					+ this.activity.updateInfo);
			AppLogger.info("MySettingsActivity", "newVersionUrl == "
					+ this.activity.apkUrl);
			this.activity.showUpdateDialog();
		}
		if (this.activity.msgNoUpdate != message.what) {
			return;
		}
		// A set updateChecked suppresses exactly one toast: it is cleared here, so the next
		// no-update result shows the toast.
		if (this.activity.updateChecked) {
			this.activity.updateChecked = false;
		} else {
			Toast.makeText(this.activity,
					R.string.settings_latest_version, Toast.LENGTH_SHORT).show();
		}
		this.activity.updateInfo = null;
		this.activity.apkUrl = null;
	}
}
