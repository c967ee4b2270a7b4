package com.privetix.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.privetix.android.activity.InfomationDetailActivity;
import com.privetix.android.activity.NormalWebActivity;
import com.privetix.android.activity.WebViewActivity;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.service.DownloadFileService;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the app's screens for the focus slides and stick rows.
 */
public class ActivityLauncher {

	/**
	 * info is the JSON {"link":..., "fileName":...} (quotes may come as &quot;); the file is
	 * downloaded by DownloadFileService into the download folder.
	 */
	public static void openDownload(Context context, String info) {
		try {
			JSONObject jsonObject = new JSONObject(info.replaceAll("&quot;", "\""));
			String downloadUrl = jsonObject.optString("link");
			String name = jsonObject.optString("fileName");
			if (TextUtils.isEmpty(name)) {
				name = UUID.randomUUID() + ".apk";
			}
			Intent intent = new Intent(context, DownloadFileService.class);
			intent.putExtra("fileName", name);
			intent.putExtra("fileUrl", downloadUrl);
			intent.putExtra("filePath", PrivetixApplication.downloadDir);
			context.startService(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The news detail page for info (its page URL), under title.
	 */
	public static void openInfo(Context context, String info, String title) {
		Intent intent = new Intent(context, InfomationDetailActivity.class);
		intent.putExtra("baseUrl", info);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	/**
	 * The in-app web page for url; its title comes from the page.
	 */
	public static void openWebPage(Context context, String url) {
		Intent intent = new Intent(context, NormalWebActivity.class);
		intent.putExtra("firstUrl", url);
		context.startActivity(intent);
	}

	/**
	 * Shows the page at url in WebViewActivity.
	 */
	public static void openUrl(Activity activity, String url) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("baseUrl", url);
		activity.startActivity(intent);
	}
}
