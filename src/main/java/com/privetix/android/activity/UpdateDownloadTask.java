/*
 * The copy runs on a background thread and reports whole percentages to onProgressUpdate on the UI
 * thread. attach and detach move the progress dialog from one screen instance to the next.
 * running, which is cleared when the task finishes or is cancelled, decides whether attach
 * rebuilds the dialog. doInBackground returns the file path, or null after a cancel or any
 * exception, and onPostExecute uses it to choose between the installer and a failure toast.
 */
package com.privetix.android.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.util.ApkIntents;
import com.privetix.android.util.AppLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * The in-app update download: fetches the APK at url into the Download folder while a progress
 * dialog shows the percentage, then hands the file to the package installer. The screen that shows
 * the progress can be detached and attached again (the task outlives it).
 */
class UpdateDownloadTask extends AsyncTask<String, Integer, String> {

	public boolean running = false;
	private final Context context;
	private final String url;
	private UpdateActivityHor activity;
	private ProgressDialog progressDialog;

	UpdateDownloadTask(Context context, UpdateActivityHor activity, String url) {
		// The application context is kept so that the toast and the installer launch in
		// onPostExecute do not depend on a screen that may have been detached meanwhile.
		this.context = context.getApplicationContext();
		this.activity = activity;
		this.url = url;
	}

	/**
	 * The old dialog belonged to the previous screen, so a new one is built on this screen, but
	 * only while running is set.
	 */
	void attach(UpdateActivityHor activity) {
		this.activity = activity;
		if (running) {
			showProgress();
		}
	}

	/**
	 * Drops the dialog and the screen so neither is touched after that screen is gone; progress
	 * updates then show nowhere until the next attach.
	 */
	void detach() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		activity = null;
	}

	void showProgress() {
		// With no screen attached there is no window to show a dialog on, so progress just isn't
		// displayed.
		if (activity == null) {
			return;
		}
		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(activity.getString(R.string.update_downloading));
		// 100 matches the percentage computed in doInBackground.
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			URLConnection connection = new URL(url).openConnection();
			connection.setReadTimeout(15 * 1000);
			connection.connect();
			// This is -1 when the server sends no length, and progress is then never published.
			int length = connection.getContentLength();

			File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download");
			// The result is ignored; if the folder can't be made, the FileOutputStream below
			// throws and the catch returns null.
			dir.mkdirs();
			// The file name is the same on every run, so each download overwrites the previous
			// one.
			File file = new File(dir, context.getString(R.string.app_name) + ".apk");

			InputStream input = new BufferedInputStream(connection.getInputStream());
			OutputStream output = new FileOutputStream(file);
			byte[] data = new byte[1024];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				// Checked between chunks, so a cancel takes effect once the current read returns;
				// the partial file is deleted so that no truncated APK is left.
				if (isCancelled()) {
					output.close();
					input.close();
					file.delete();
					return null;
				}
				output.write(data, 0, count);
				total += count;
				if (length > 0) {
					// total is a long, so total * 100 can't overflow on large files; for example,
					// 512000 of 2048000 bytes gives 25.
					publishProgress((int) (total * 100 / length));
				}
			}
			output.flush();
			output.close();
			input.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			// Any failure, whether network, timeout or storage, ends as null, which onPostExecute
			// turns into the failure toast.
			AppLogger.error("UpdateDownloadTask", "download failed: " + e);
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (progressDialog != null) {
			progressDialog.setProgress(values[0]);
		}
	}

	/**
	 * Runs on the UI thread, and the dialog is dismissed before the installer starts or the toast
	 * shows.
	 */
	@Override
	protected void onPostExecute(String path) {
		running = false;
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (path != null) {
			context.startActivity(ApkIntents.getInstallIntent(path));
		} else {
			Toast.makeText(context, R.string.update_download_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * After a cancel AsyncTask calls this instead of onPostExecute, so neither the installer nor
	 * the toast appears.
	 */
	@Override
	protected void onCancelled() {
		running = false;
	}

}
