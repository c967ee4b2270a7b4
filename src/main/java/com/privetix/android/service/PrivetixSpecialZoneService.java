/*
 * Bound and started service whose timed work goes through ServiceMessageHandler messages. Each
 * start replaces any pending start message with a new one delayed ten seconds. checkLoginState
 * logs the login flags and queues a check message five seconds later. onDestroy clears all queued
 * messages and then starts the service again.
 */
package com.privetix.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.privetix.android.base.PrivetixApplication;

public class PrivetixSpecialZoneService extends Service {
	String logTag = "PrivetixSpecialZoneService";
	/**
	 * what codes for handler messages; ServiceMessageHandler decides what each one triggers.
	 */
	static final int checkLoginMessage = 1000;
	static final int startCommandMessage = 1001;
	
	final void checkLoginState() {
		Log.i(logTag, "checkLoginState");
		Log.e(logTag, "PrivetixApplication.isLogined() == " + PrivetixApplication.isLoggedIn());
		Log.d(logTag, "PrivetixApplication.isQQLogin == " + PrivetixApplication.loginPending);
		handler.sendEmptyMessageDelayed(checkLoginMessage, 5000);
	}
	
	Handler handler = new ServiceMessageHandler(this);
	private final IBinder binder = new SpecialZoneBinder(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.i(logTag, "onBind");
		return binder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(logTag, "onCreate");
	}
	
	@Override
	public void onDestroy() {
		Log.i(logTag, "onDestroy");
		// A null token removes every queued callback and message, so no pending check outlives
		// this instance.
		handler.removeCallbacksAndMessages(null);
		Intent intent = new Intent(this, PrivetixSpecialZoneService.class);
		// Starting the same service class from onDestroy means a stopped instance is followed by a
		// new start.
		startService(intent);
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(logTag, "onStartCommand");
		Log.i(logTag, "intent == " + intent);
		Log.i(logTag, "flags == " + flags);
		Log.i(logTag, "startId == " + startId);
		
		// Repeated starts within ten seconds collapse into a single delayed message.
		handler.removeMessages(startCommandMessage);
		handler.sendEmptyMessageDelayed(startCommandMessage, 10000);
		
		// Keeps the superclass's restart mode for started services.
		return super.onStartCommand(intent, flags, startId);
	}
}
