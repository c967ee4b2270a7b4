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
			case 1000:
				service.checkLoginState();
				break;
			case 1001 :
	        	Log.e(service.logTag, "running");
	        	this.sendEmptyMessageDelayed(1001, 30000);
	        	break;
			default :                                 

		}
		if (msg.what == 1000) {
		}
	}

};
