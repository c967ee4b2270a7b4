/*
 * Turns download messages from DownloadFileService into notification changes. Each Message carries
 * the percent in arg1, the notification id in arg2, the Notification in obj, and fileName and
 * filePath in its data Bundle. A what of 0 cancels the notification. A what of 1 either redraws
 * the custom progress view or, at 100 or above, ends the download and opens the file.
 */
package com.privetix.android.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.util.AppLogger;
import com.privetix.android.util.ApkIntents;

import java.io.File;

class DownloadProgressHandler extends Handler {

    final DownloadFileService service;

    DownloadProgressHandler(DownloadFileService service) {
        this.service = service;
    }

	public void handleMessage(Message msg) {
		int progress = msg.arg1, notifyId = msg.arg2;
		Notification notification = (Notification) msg.obj;
		String fileName = msg.getData().getString("fileName"), filePath = msg.getData().getString("filePath");
		AppLogger.debug("DownloadFileService", "handleMessage: rate == " + progress);
		switch (msg.what) {
		case 0:
			service.notificationManager.cancel(notifyId);
			break;
		case 1:
			// Below 100 the same Notification is redrawn and reposted under its id; for example
			// arg1 = 42 shows 42% with the bar at 42 of a maximum of 100.
			if (progress < 100) {
                RemoteViews view = notification.contentView;
                view.setImageViewResource(R.id.download_icon, service.notificationIcon);
				view.setTextViewText(R.id.download_file_name_text, "正在下载" + fileName);
				view.setTextViewText(R.id.download_progress_text, progress + "%");
				view.setProgressBar(R.id.download_progressbar, 100, progress, false);
				service.notificationManager.notify(notifyId, notification);
			} else {
				AppLogger.warn("DownloadFileService", "rate == " + progress);
				// Removes the service's own fileUrl field from the shared collection of URLs being
				// downloaded; the URL does not come from the message.
				PrivetixApplication.downloadingUrls.remove(service.fileUrl);
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.contentView = null;
				AppLogger.info("DownloadFileService", "filePath + File.separator + fileName == " + filePath + File.separator + fileName);
				Intent intent = ApkIntents.getOpenFileIntent(filePath + File.separator + fileName);
				PendingIntent contentIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_IMMUTABLE);
				 
				notification.setLatestEventInfo(service, "下载完成", fileName
						+ "已下载完毕", contentIntent);
				service.notificationManager.notify(notifyId, notification);
				// openApk runs while the completion notice is posted, and the notice is cancelled
				// as soon as openApk returns.
				service.openApk(service, filePath, fileName);
				service.notificationManager.cancel(notifyId);
			}
			break;

		}
	}
};
