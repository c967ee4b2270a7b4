// Stand-in for the update SDK's update manager (HockeySDK-style, not served). check() fetches the version list
// (a JSON array of {version, shortversion, notes}) from <base>api/2/apps?format=json in the background; on the
// main thread it then calls the update-found listener (setUpdateListener) when some version is above the
// installed versionCode, else the other one (setNoUpdateListener). getURLString("apk") is the APK's URL under the
// same base.
package net.hockeyapp.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {
	private static final String TAG = "UpdateManager";

	private final Context context;
	private final String baseUrl;
	private final String appIdentifier;
	private UpdateManagerListener updateListener;
	private UpdateManagerListener noUpdateListener;
	private Activity activity;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context, String baseUrl, String appIdentifier) {
		this.context = context;
		this.baseUrl = baseUrl;
		this.appIdentifier = appIdentifier;
	}

	/** Listener for "a newer version exists". */
	public void setUpdateListener(UpdateManagerListener listener) {
		updateListener = listener;
	}

	/** Listener for "no newer version" and for a failed check. */
	public void setNoUpdateListener(UpdateManagerListener listener) {
		noUpdateListener = listener;
	}

	/** The activity handed to the listeners. */
	public void attach(Activity activity) {
		this.activity = activity;
	}

	/** URL of the version list ("json") or of the APK ("apk"). */
	public String getURLString(String format) {
		return baseUrl + "api/2/apps" + (appIdentifier != null ? "/" + appIdentifier : "") + "?format=" + format;
	}

	/** Runs the check. */
	public void check() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONArray versions = null;
				boolean newer = false;
				try {
					versions = new JSONArray(fetch(getURLString("json")));
					int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					for (int n = 0; n < versions.length(); n++) {
						if (versions.getJSONObject(n).getInt("version") > installed) {
							newer = true;
						}
					}
				} catch (Exception e) {
					Log.w(TAG, "update check failed", e);
				}
				final JSONArray result = versions;
				final UpdateManagerListener listener = newer ? updateListener : noUpdateListener;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onUpdateInfo(activity, result);
						}
					}
				});
			}
		}, TAG).start();
	}

	private static String fetch(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int read; (read = in.read(buffer)) != -1;) {
				out.write(buffer, 0, read);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
