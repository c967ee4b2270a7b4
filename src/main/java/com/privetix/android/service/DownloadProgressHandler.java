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
		AppLogger.debug("DownloadFileService", "handleMessage: rate == " + service.progress);
		switch (msg.what) {
		case 0:
			service.notificationManager.cancel(service.notifyId);
			break;
		case 1:
			if (service.progress < 100) {
                RemoteViews view = service.notification.contentView;
                view.setImageViewResource(R.id.download_icon, service.notificationIcon);
				view.setTextViewText(R.id.download_file_name_text, "正在下载" + service.fileName);
				view.setTextViewText(R.id.download_progress_text, service.progress + "%");
				view.setProgressBar(R.id.download_progressbar, 100, service.progress, false);
				service.notificationManager.notify(service.notifyId, service.notification);
			} else {
				AppLogger.warn("DownloadFileService", "rate == " + service.progress);
				PrivetixApplication.keywordList.remove(service.fileUrl);
				service.notification.flags = Notification.FLAG_AUTO_CANCEL;
				service.notification.contentView = null;
				AppLogger.info("DownloadFileService", "filePath + File.separator + fileName == " + service.filePath + File.separator + service.fileName);
				Intent intent = ApkIntents.getOpenFileIntent(service.filePath + File.separator + service.fileName);
				PendingIntent contentIntent = PendingIntent.getActivity(service, 0, intent, 0);
				 
				service.notification.setLatestEventInfo(service, "下载完成", service.fileName
						+ "已下载完毕", contentIntent);
				service.notificationManager.notify(service.notifyId, service.notification);
				service.openApk(service, service.filePath, service.fileName);
				service.notificationManager.cancel(service.notifyId);
			}
			break;

		}
	}
};
