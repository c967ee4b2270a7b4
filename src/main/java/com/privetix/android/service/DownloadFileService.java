/*
 * Downloads an APK named by the intent into a folder and tracks its URL in
 * PrivetixApplication.downloadingUrls. onHandleIntent reads fileName, filePath and fileUrl,
 * rejects names that resolve outside filePath, registers the URL, optionally posts an ongoing
 * notification and then runs a DownloadIntentTask on the same thread. download streams the body to
 * disk and sends progressHandler messages carrying progress, notifyId, the notification and the
 * file names. An existing complete file under two hours old is installed instead of fetched again.
 * download removes the URL on each of its exits.
 */
package com.privetix.android.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.util.ApkIntents;
import com.privetix.android.util.AppLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileService extends IntentService {

	String fileUrl, fileName, filePath;
	final String logTag = "DownloadFileService";
	/**
	 * unknownLength is set when the server gives no content length; firstProgress lets
	 * sendInitialProgress send its message only once.
	 */
	boolean shouldShowNotification = true, unknownLength = false, firstProgress = true;
	private boolean cancelled = false;
	Notification notification;
	NotificationManager notificationManager;
	int notifyId = 8888, notificationIcon, fileLength, progress = 0;
	private int requestCode = 8889, notificationFlags = Notification.FLAG_ONGOING_EVENT;

	public DownloadFileService() {
		super("DownloadFileService");
	}

	public DownloadFileService(String name) {
		super("DownloadFileService");
	}

	/**
	 * With no known length, one message at 99 percent takes the place of real progress; later
	 * calls do nothing because firstProgress is cleared.
	 */
	private void sendInitialProgress() {
		Message msg = progressHandler.obtainMessage();
		msg.what = 1;

		if (firstProgress) {
			firstProgress = false;
			progress = 99;
			sendProgress(msg);
		}
	}

	/** The message carries this download's progress, notification and file, as they are when it is sent. */
	private void sendProgress(Message msg) {
		msg.arg1 = progress;
		msg.arg2 = notifyId;
		msg.obj = notification;
		msg.getData().putString("fileName", fileName);
		msg.getData().putString("filePath", filePath);
		progressHandler.sendMessage(msg);
	}

	private void initNotification(Intent intent) {
		Log.i(logTag, "initNotification");

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// nextId is called as the default argument even when the extra is present, so ids are
		// consumed either way.
		notifyId = intent.getIntExtra("notifyId", PrivetixApplication.nextId());
		requestCode = intent.getIntExtra("requestCode", PrivetixApplication.nextId());
		notificationFlags = Notification.FLAG_ONGOING_EVENT;

		String text = getResources().getString(com.privetix.android.R.string.download_notification_text);
		long when = System.currentTimeMillis();

		notification = new Notification(notificationIcon, text, when);
		notification.flags = notificationFlags;

		notification.contentView = new RemoteViews(getPackageName(),
				com.privetix.android.R.layout.widget_download_progress);
		// An empty Intent with FLAG_IMMUTABLE fills the notification's content intent slot.
		notification.contentIntent = PendingIntent.getActivity(this, requestCode, new Intent(), PendingIntent.FLAG_IMMUTABLE);
		notificationManager.notify(notifyId, notification);
	}

	private int getNotificationIcon() {
		return com.privetix.android.R.drawable.rabbit_notification;
	}

	final void download(Intent intent) {
		Log.i(logTag, "download");

		File file = null;

		try {
			Log.i(logTag, "fileUurl == " + fileUrl);
			URL url = new URL(fileUrl);
			URLConnection connection = url.openConnection();
			connection.setReadTimeout(15 * 1000);
			connection.setRequestProperty("connection", "close");
			connection.connect();

			fileLength = connection.getContentLength();
			AppLogger.debug(logTag, "lenghtOfFile == " + fileLength);
			// getContentLength returns -1 for an unknown length, which switches to the single 99
			// percent message during the download and an explicit 100 at the end.
			unknownLength = fileLength < 0;

			File localFile = new File(filePath + File.separator + fileName);

			if (localFile.exists()) {
				// A file shorter than the reported size counts as partial and is replaced; an
				// equal or larger file, or any file when the length is unknown, goes to the age
				// check.
				if (!unknownLength && localFile.length() < fileLength) {
					localFile.delete();
				} else {
					long dt = System.currentTimeMillis()
							- localFile.lastModified();
					AppLogger.debug(logTag, "dt == " + dt);

					// a complete file saved within the last two hours is installed instead of downloaded again
					if (dt > 0 && dt < 7200000L) {
						PrivetixApplication.downloadingUrls.remove(fileUrl);
						startActivity(ApkIntents.getInstallIntent(filePath + File.separator + fileName));
						if (notificationManager != null) {
							notificationManager.cancel(notifyId);
						}
						return;
					} else {
						localFile.delete();
					}
				}
			}

			File dir = new File(filePath);
			// mkdirs creates any missing parent folders, and its result is ignored.
			dir.mkdirs();

			file = new File(filePath, fileName);

			InputStream input = new BufferedInputStream(connection.getInputStream());
			OutputStream output = new FileOutputStream(file);

			byte data[] = new byte[64];
			int count;
			long total = 0;
			// cancelled is tested after each read, so cancelling stops at the next chunk and
			// leaves the bytes written so far on disk.
			while ((count = input.read(data)) != -1 && !cancelled) {
				output.write(data, 0, count);

				if (shouldShowNotification) {
					if (unknownLength) {
						sendInitialProgress();
						// With an unknown length, total is never accumulated and no percentage is
						// computed.
						continue;
					}
					total += count;
					Message msg = progressHandler.obtainMessage();
					msg.what = 1;

					// Example: 1,500,000 of 3,000,000 bytes gives 50; because total is a long, the
					// multiplication by 100 does not overflow for large files.
					int comp = (int) (total * 100 / fileLength);

					// Progress is sent only when the whole percentage changes, so the small
					// 64-byte reads produce at most about 100 messages.
					if (progress != comp) {
						progress = comp;
						sendProgress(msg);
					}
				}
			}

			output.flush();
			output.close();
			input.close();

			PrivetixApplication.downloadingUrls.remove(fileUrl);

			if (cancelled) {
				PrivetixApplication.downloadingUrls.remove(fileUrl);
				return;
			}

			// Known-length downloads reach 100 inside the loop, while unknown-length ones get
			// their only 100 here.
			if (unknownLength && shouldShowNotification) {
				AppLogger.warn(logTag, "------------ finished ----------------");
				Message msg = progressHandler.obtainMessage();
				msg.what = 1;
				progress = 100;
				sendProgress(msg);
			}
			return;
		} catch (Exception e) {
			AppLogger.warn(logTag, "e == " + e);
			PrivetixApplication.downloadingUrls.remove(fileUrl);
			e.printStackTrace();
			// On any failure, the partial file is deleted, the notification is cancelled and a
			// toast is posted through the handler.
			if (file != null) {
				file.delete();
			}
			if (notificationManager != null) {
				notificationManager.cancel(notifyId);
			}
			progressHandler.post(new ToastTask(this, "\u4e0b\u8f7d\u5931\u8d25"));
		}
	}

	public void openApk(Context context, String filePath, String fileName) {
		Intent intent = ApkIntents.getInstallIntent(filePath + File.separator + fileName);
		context.startActivity(intent);
	}

	@Override
	public void onDestroy() {
		File newFile = new File(filePath + File.separator + fileName);
		// Compares against the last fileLength read; with an unknown length nothing is deleted.
		if (newFile.exists() && !unknownLength && newFile.length() < fileLength) {
			newFile.delete();
		}

		super.onDestroy();
	}

	private Handler progressHandler = new DownloadProgressHandler(this);

	private boolean isInsideFolder(String folder, String name) {
		try {
			// Canonical paths resolve .. segments and symbolic links, so a name such as ../x.apk
			// yields a parent outside the base and is rejected.
			File base = new File(folder + File.separator).getCanonicalFile();
			File parent = new File(folder + File.separator + name).getCanonicalFile().getParentFile();
			// Walks up from the file's parent toward the root, so reaching base at any level also
			// accepts nested subfolders.
			while (parent != null) {
				if (parent.equals(base)) {
					return true;
				}
				parent = parent.getParentFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		notificationIcon = getNotificationIcon();
		fileName = intent.getStringExtra("fileName");
		if (!fileName.endsWith(".apk")) {
			fileName = fileName + ".apk";
		}
		filePath = intent.getStringExtra("filePath");
		fileUrl = intent.getStringExtra("fileUrl");

		Log.i(logTag, "fileName == " + fileName);
		Log.i(logTag, "filePath == " + filePath);
		Log.i(logTag, "fileUrl == " + fileUrl);

		if (!isInsideFolder(filePath, fileName)) {
			AppLogger.warn(logTag, "fileName outside filePath == " + fileName);
			return;
		}

		// A URL already in downloadingUrls is skipped, so the same file is not downloaded twice at
		// once.
		if (!PrivetixApplication.isDownloading(fileUrl)) {
			PrivetixApplication.downloadingUrls.add(fileUrl);
			shouldShowNotification = intent.getBooleanExtra("shouldShowNotification", true);
			if (shouldShowNotification) {
				initNotification(intent);
			}
			
			// run is called directly, so the task runs on this worker thread and onHandleIntent
			// returns only after it finishes.
			new DownloadIntentTask(this, intent).run();
		}
	}
}
