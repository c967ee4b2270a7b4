package com.privetix.android.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The steps of the settings' clear-cache row. Each runs on a worker thread.
 */
public class CacheUtils {

	/**
	 * Deletes the database file; its helper creates it empty on next use.
	 */
	public static void clearDatabase(Context context, String dbName) {
		context.deleteDatabase(dbName);
	}

	/**
	 * Deletes the images ImageLoader keeps on disk (DiskImageCache "images", in the external
	 * cache directory or the internal one).
	 */
	public static void clearImageCache(Context context) {
		deleteContents(new File(context.getCacheDir(), "images"));
		if (context.getExternalCacheDir() != null) {
			deleteContents(new File(context.getExternalCacheDir(), "images"));
		}
	}

	/**
	 * Deletes every file in the app's internal and external cache directories.
	 */
	public static void clearTempFiles(Context context) {
		deleteContents(context.getCacheDir());
		if (context.getExternalCacheDir() != null) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	/**
	 * Clears the log buffer (AppLogger writes to the system log only). Where logcat cannot be
	 * run, the error is only printed.
	 */
	public static void clearLogs(Context context) {
		try {
			Runtime.getRuntime().exec(new String[] { "logcat", "-c" }).waitFor();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the WebView's cache and form databases.
	 */
	public static void clearWebCache(Context context) {
		context.deleteDatabase("webview.db");
		context.deleteDatabase("webviewCache.db");
	}

	private static void deleteContents(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteContents(file);
			}
			file.delete();
		}
	}
}
