/*
 * IntentService that, on its worker thread, builds the extra-info URL from the intent's bid extra
 * and the app version name, then issues a GET that UserExtraInfoCallback answers.
 */
package com.privetix.android.service;

import android.app.IntentService;
import android.content.Intent;

import com.privetix.android.net.HttpClient2;
import com.privetix.android.util.AppVersionUtils;

public class UserExtraInfoService extends IntentService {
	
	String logTag = "RequestUserExtraInfoService";

	public UserExtraInfoService() {
		super("RequestUserExtraInfoService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// A missing bid extra is concatenated as the text null.
		String url = "http://www.videoportal.example/mobile/apps/home_action-numdata_bid-"+ intent.getStringExtra("bid") + "_appver-a" + AppVersionUtils.getVersionName(this) + ".html";
		HttpClient2.get(url, null, new UserExtraInfoCallback(this));
	}
}
