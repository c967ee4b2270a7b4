/*
 * Runnable that shows its text as a short Toast via the download service's application context;
 * run it on a Looper thread.
 */
package com.privetix.android.service;

import android.widget.Toast;

class ToastTask implements Runnable{
	final DownloadFileService service;
	
	public ToastTask(DownloadFileService service, String showText) {
		this.service = service;
		this.text = showText;
	}
	String text = "";

	@Override
	public void run() {
		Toast.makeText(service.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}
	
}
