/*
 * Runnable that fetches the application's init URL through its controller and stores the text in
 * the controller's adContent while holding the controller's lock.
 */
package com.privetix.android.ad;

import com.privetix.android.base.PrivetixApplication;

class AdContentLoader implements Runnable{
	
	final AdController controller;
	
	AdContentLoader(AdController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		synchronized(controller) {
			controller.adContent = controller.fetchContent(PrivetixApplication.initUrl);
		}
	}

}
