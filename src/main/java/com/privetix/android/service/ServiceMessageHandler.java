/*
 * Handler for PrivetixSpecialZoneService messages: checkLoginMessage runs the service's login
 * check, while startCommandMessage logs and reposts itself after 30000 ms, so once sent it repeats
 * every 30 seconds until removed from the queue.
 */
package com.privetix.android.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ServiceMessageHandler extends Handler{

	final PrivetixSpecialZoneService service;

	ServiceMessageHandler(PrivetixSpecialZoneService service) {
		this.service = service;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
			case PrivetixSpecialZoneService.checkLoginMessage:
				service.checkLoginState();
				break;
			case PrivetixSpecialZoneService.startCommandMessage:
	        	Log.e(service.logTag, "running");
	        	this.sendEmptyMessageDelayed(PrivetixSpecialZoneService.startCommandMessage, 30000);
	        	break;
			default :                                 

		}
	}

};
