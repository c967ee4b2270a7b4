package com.privetix.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.FocusInfo;
import com.privetix.android.entity.Information;
import com.privetix.android.entity.VideoInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisplayUtils {

	/**
	 * True if the active network is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Reads the whole stream as UTF-8 text.
	 */
	public static String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toString("UTF-8");
	}

	/**
	 * Blocking GET with 3 s timeouts. Returns the body, or "null" if the request fails or the
	 * status is not 200.
	 */
	public static String fetchContent(String url) {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpConnectionParams.setSoTimeout(httpParams, 3000);

		HttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpGet httpGet = new HttpGet(url);

		String result = "null";
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Stores the activity's display metrics in PrivetixApplication's screen fields.
	 */
	public static void init(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		PrivetixApplication.screenWidth = dm.widthPixels;
		PrivetixApplication.screenHeight = dm.heightPixels;
		PrivetixApplication.screenDensity = dm.density;
		PrivetixApplication.screenDensityDpi = dm.densityDpi;
	}

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * Starts (one full turn per second about the centre, repeating) or stops the spin of a
	 * loading image.
	 */
	public static void setLoadingAnimation(ImageView view, boolean running) {
		if (running) {
			RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(1000);
			animation.setRepeatCount(Animation.INFINITE);
			animation.setInterpolator(new LinearInterpolator());
			view.startAnimation(animation);
		} else {
			view.clearAnimation();
		}
	}

	/**
	 * Callers must pass a non-null array. Returns an empty list for an empty array and null on a
	 * parse failure.
	 */
	public static ArrayList parseStickList(JSONArray stick) {
		ArrayList stickList = null;
		try {
			stickList = new ArrayList(stick.length());
			for (int j = 0; j < stick.length(); j++) {
				stickList.add(new Information((JSONObject) stick.get(j)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			stickList = null;
		}
		return stickList;
	}

	/**
	 * Returns null for a null or empty array, and also when any element fails to parse.
	 */
	public static ArrayList parseFocusList(JSONArray focus) {
		if (null != focus) {
			try {
				if (focus.length() > 0) {
					ArrayList focusList = new ArrayList(focus.length());
					for (int j = 0; j < focus.length(); j++) {
						focusList.add(new FocusInfo((JSONObject) focus.get(j)));
					}
					return focusList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Returns null for a null or empty array, and also when any element fails to parse.
	 */
	public static ArrayList parseVideoList(JSONArray video) {
		try {
			if (null != video && video.length() > 0) {
				ArrayList videoList = new ArrayList(video.length());
				for (int j = 0; j < video.length(); j++) {
					videoList.add(new VideoInfo((JSONObject) video.get(j)));
				}
				return videoList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The current time in ms, appended to a URL so that no cached copy is served.
	 */
	public static String getTimestamp() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * A card link ends in the card id, all digits (e.g. ".../12345"); that id is what the
	 * getCardById request takes.
	 */
	public static boolean isCardUrl(String lastPathSegment) {
		return !TextUtils.isEmpty(lastPathSegment) && TextUtils.isDigitsOnly(lastPathSegment);
	}

	/** The domains of the app's own servers: only their pages may log the user in or use the app's bridge. */
	static final String[] OWN_DOMAINS = { "videosite.example", "gamevideo.example", "videoportal.example",
			"video-portal.example", "app.example" };

	/**
	 * True if url is a page of the app's own servers (a host in OWN_DOMAINS or under one).
	 */
	public static boolean isOwnPage(String url) {
		String host = url == null ? null : Uri.parse(url).getHost();
		if (host != null) {
			for (String domain : OWN_DOMAINS) {
				if (host.equals(domain) || host.endsWith("." + domain)) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Starts the launcher activity of the installed package.
	 */
	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		context.startActivity(intent);
	}
}
