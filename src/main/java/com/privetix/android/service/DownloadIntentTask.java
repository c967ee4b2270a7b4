/*
 * Runnable that passes its stored Intent to DownloadFileService.download, so the download runs on
 * whichever thread executes the task.
 */
package com.privetix.android.service;

import android.content.Intent;

class DownloadIntentTask implements Runnable{
	
	final DownloadFileService service;
	final Intent intent;
	
	DownloadIntentTask(DownloadFileService service, Intent intent) {
		this.service = service;
		this.intent = intent;
	}

	@Override
	public void run() {
		service.download(intent);
	}

}
