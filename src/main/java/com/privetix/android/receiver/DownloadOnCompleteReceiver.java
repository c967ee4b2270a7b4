/*
 * Reacts to a finished DownloadManager download by looking up its row by id. When the status is
 * successful, it opens the package installer on the downloaded file's local URI. A null parsed URI
 * shows a toast instead, and downloads with any other status are passed over. The cursor is closed
 * on every path.
 */
package com.privetix.android.receiver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.util.AppLogger;

@SuppressLint("NewApi")
public class DownloadOnCompleteReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// 0 is the fallback id when the broadcast carries no download id.
		long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
		AppLogger.info("DownloadOnCompleteReceiver", "completeReceiver onReceive:id=" + downId);
		DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Query downQuery = new DownloadManager.Query();
		downQuery.setFilterById(downId);
		Cursor c = dManager.query(downQuery);
		c.moveToFirst();
		// moveToFirst runs before the count check, and an empty cursor goes straight to close.
		if (c.getCount() > 0) {
			int statusColumn = c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
			int localColumn = c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI);
			if (c.getInt(statusColumn) == DownloadManager.STATUS_SUCCESSFUL) {
				String uriString = c.getString(localColumn);
				Uri uri = Uri.parse(uriString);
				if (uri != null) {
					this.installApk(context, uri);
				} else {
					Toast.makeText(context, context.getString(R.string.cant_fetch_localpath), Toast.LENGTH_LONG)
							.show();
				}
			}
		}
		c.close();
	}

	private void installApk(Context context, Uri uri) {
		Log.e("DownloadOnCompleteReceiver", "installApk");
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type sends this view intent to the installer.
		installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
		// A receiver's context is not an Activity, and starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(installIntent);
	}
}
