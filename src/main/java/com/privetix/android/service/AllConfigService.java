/*
 * Refreshes the shared PrivetixConfig in the background. Each intent fetches the app-init JSON for
 * PrivetixApplication.appId. Unless the fetch returned the literal "null", it replaces
 * AdController's config with the parsed "config" object. IntentService runs the intents one at a
 * time on its worker thread.
 */
package com.privetix.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.PrivetixConfig;
import com.privetix.android.util.DisplayUtils;
import com.privetix.android.ad.AdController;

import org.json.JSONException;
import org.json.JSONObject;

public class AllConfigService extends IntentService {
	
	String logTag = "AllConfigService";
	String configContent = "null";
	Runnable configTask = new ConfigRefreshTask(this);
	String configUrl = null;
	
	public AllConfigService() {
		super("WallDataService");
	}
	
	void buildConfigUrl() {
		if (configUrl == null) {
			// Built once per service instance from appId and then reused.
			configUrl = "http://m.videoportal.example/mobile/apps/appInit_appid-" + PrivetixApplication.appId + ".html";
		}
	}

	protected void parseConfig(String content) {
		try {
			JSONObject obj = new JSONObject(content);

			if (!obj.isNull("config")) {
				JSONObject jsonConfig = obj.optJSONObject("config");
				if (jsonConfig != null) {
					// getInstance may construct the controller here; construction does its own
					// fetch and parse before this assignment replaces config.
					AdController.getInstance().config = new PrivetixConfig(
							jsonConfig);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.e(logTag, "AllConfigService --> onHandleIntent");
		
		buildConfigUrl();
		synchronized (configContent) {
			configContent = DisplayUtils.fetchContent(configUrl);
		}

		try {
			Thread.sleep(30);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		synchronized (configContent) {
			// "null" is the failure marker; any other text is parsed, and a JSONException is only
			// printed.
			if (!"null".equals(configContent))
				parseConfig(configContent);
		}
	}
}
