package com.privetix.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class AppVersionUtils {

	/**
	 * The app's versionName from its manifest, or "" if the package is not found.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * The device id sent with analytics events (divice_id): the device's ANDROID_ID.
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
