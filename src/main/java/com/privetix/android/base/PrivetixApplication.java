/*
 * Application object that keeps the app's global state in static fields and starts background work
 * at launch. onCreate records the instance, reads the version, builds the init URLs, resolves the
 * app id from preferences or a raw resource, and requests the remote source-switch list. It also
 * touches AdController when the network is up, starts an automatic login if the saved one is
 * recent, and stores the screen metrics. The login, user-info and source-switch requests answer
 * through LoginCallback, UserExtraInfoCallback and VideoSourceCallback, which write back into
 * these static fields. pickVideoSource then uses the source-switch list to rewrite a video address
 * and to record currentChannel.
 */
package com.privetix.android.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.privetix.android.R;
import com.privetix.android.cache.ImageLoader;
import com.privetix.android.entity.UserExtraInfo;
import com.privetix.android.entity.UserInfo;
import com.privetix.android.net.HttpClient2;
import com.privetix.android.util.AppLogger;
import com.privetix.android.util.AppVersionUtils;
import com.privetix.android.util.CookieStore;
import com.privetix.android.util.DisplayUtils;
import com.privetix.android.ad.AdController;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivetixApplication extends Application {
	public static int screenHeight;

	private static PrivetixApplication instance;

	/**
	 * Returns the instance stored in onCreate; if it is called before onCreate has run, it
	 * constructs a separate object instead of returning the running application.
	 */
	public static synchronized PrivetixApplication getInstance() {
		synchronized (PrivetixApplication.class) {
			if (instance == null) {
				System.out.println("currentThreadName:"
						+ Thread.currentThread().getName());
				instance = new PrivetixApplication();
			}
		}
		return instance;
	}
	
	public static int screenWidth;
	public static int screenDensityDpi;
	public static float screenDensity;
	
	public AppMediaPlayer mediaPlayer = null;
	
	public static Context appContext;
	private static int counter = 0;
	public ImageLoader imageLoader ;
	public static int pageSize = 200;
	public static int detailPageSize = 200;
	public static String topVideosUrl = "http://www.videosite.example/api/videoApp.php?action=top&key=YOUR_API_KEY&gameId=1063&menuid=1&type=click&time=day&page=%d";
	
	//  搜索dnf
	public static String searchVideoUrl = "http://www.videosite.example/api/videoApp.php?action=searchVideo&menuid=2&gameid=1063&keyword=%E6%B7%B1%E6%B8%8A%E7%88%86%E7%B2%89&key=YOUR_API_KEY&page=%d";
	public static String searchPkUrl = "http://www.videosite.example/api/videoApp.php?action=searchVideo&menuid=3&gameid=1063&keyword=PK+DNF&key=YOUR_API_KEY&page=%d";
	public static String searchBrushUrl = "http://www.videosite.example/api/videoApp.php?action=searchVideo&menuid=4&gameid=1063&keyword=%E5%88%B7%E5%9B%BE+%E7%AB%9E%E9%80%9F+DNF&key=YOUR_API_KEY&page=%d";
	public static String searchStrategyUrl = "http://www.videosite.example/api/videoApp.php?action=searchVideo&menuid=5&gameid=1063&keyword=%E6%94%BB%E7%95%A5+%E8%A7%A3%E8%AF%B4+DNF&key=YOUR_API_KEY&page=%d";

	public static String userCardUrl = "http://www.videosite.example/api/user.php?action=card&key=YOUR_USER_API_KEY";
	/**
	 * Replaced in onCreate by loadAppId with the stored or raw-resource value, which may be empty.
	 */
	public static String searchKeywordsUrl = "http://www.videosite.example/api/videoApp.php?action=keywords&key=YOUR_API_KEY&appid=42";
	public static String menuUrl = "http://www.videosite.example/api/videoApp.php?action=menu&key=YOUR_API_KEY&appid=1";
    
	
	public static String downloadDir = null;
	public static boolean isStatsPaused = false;
	
	public static String initUrl = null;
	public static boolean hasInitialized = false;
	public static UserInfo userInfo;
	
	public static UserExtraInfo userExtraInfo;
	public static String appVersion;
	public static String appInitUrl = null;
	
	/**
	 * Source-switch settings, replaced by VideoSourceCallback with the remote list.
	 * pickVideoSource reads index 0 as the on/off flag, indexes 1 and 4 as percentages, and
	 * indexes 2 and 5 as replacement tokens; with the default flag of 0, no rewrite happens.
	 */
	public static String[] videoSourceSwitchArray = {"0", "0", "whc", "0", "0", "khc", "100", "50"};
	// 全屏播放的换源按钮：CDN 开关打开时显示，标签为选中的渠道（视频页按 videoSourceSwitchArray 设置）
	public static boolean showSourceSwitch = false;
	public static String sourceSwitchLabel = "";
	public static float scale = 0;
	public static String currentChannel = "videosite";
	/**
	 * Zero means no value has been drawn yet; getRandomValue fills it once.
	 */
	static int randomValue = 0;
	public static String vipLevel;
	public static boolean loginPending = false;
	/**
	 * Set through setLoggedIn by the login and user-info callbacks.
	 */
	static boolean loggedIn = false;
	
	public static int mode = 0;
	/**
	 * Default value only; onCreate replaces it through loadAppId.
	 */
	public static String appId = "42";
	public static boolean isEnabled = false;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		AppLogger.debug("PrivetixApplication", "onCreate");

		appVersion = AppVersionUtils.getVersionName(this);
		
        downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download";
		
		// Must be set before the getInstance call below; otherwise getInstance would build a
		// second object instead of returning this one.
		PrivetixApplication.instance = this;
		this.imageLoader = new ImageLoader(this);
		appContext = getApplicationContext();
		this.mediaPlayer = new AppMediaPlayer(this);
		

		initUrl = getResources().getString(R.string.app_init_url);
		// Replaces the _appver-%s token in the configured URL with _appver-a followed by the
		// version name.
		initUrl = initUrl.replace("_appver-%s", "_appver-a" + AppVersionUtils.getVersionName(PrivetixApplication.getInstance()));
		AppLogger.debug("PrivetixApplication", "initUrl == " +  initUrl);
		
		// 加载appid
		loadAppId();
		// Built after loadAppId so that it carries the resolved id.
		appInitUrl = "http://m.videosite.example/mobile/apps/appInit_appid-" + appId + ".html"; 
		
		// The request is asynchronous; until its response arrives, videoSourceSwitchArray keeps
		// its previous value.
		loadCdnSwitch();
		
		if (DisplayUtils.isNetworkAvailable(appContext)) {
			AdController.getInstance();
		}
		
		// Skips the saved-credential login when loggedIn is already set.
		if (!loggedIn) {
			autoLoginIfRecent();
		}

		initScreenMetrics();
	}

	/**
	 * Math.random() * 7 + 2 lies in [2, 9), so the cast gives 2 to 8; for example, a draw of 0.5
	 * gives 5.5, which casts to 5. Because the result is never 0, it is drawn once and then
	 * reused.
	 */
	public static int getRandomValue() {
		if (randomValue == 0) {
			randomValue = (int) (Math.random() * 7 + 2); 
		}
		
		return randomValue;
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	public static void setLoggedIn(boolean isLoggedIn) {
		loggedIn = isLoggedIn;
	}


	public static ArrayList cachedItems = new ArrayList();
	public static int idCounter = 7777;
	
	/**
	 * Post-increment: the first call returns 7777 and leaves the counter at 7778.
	 */
	public static int nextId() {
		return idCounter++;
	}
	
	public static ArrayList downloadingUrls = new ArrayList();

	@Override
	public void onLowMemory() {
		System.gc();
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Releases the shared media player after the default handling.
		mediaPlayer.release();
	}
	
	/**
	 * When sourceArray[0] parses to 1, the array needs at least six entries, with numbers at
	 * indexes 1 and 4, or an exception is thrown. If a first draw falls below sourceArray[1]/100,
	 * each hc in the address is replaced with sourceArray[2]. Otherwise, if a second draw falls
	 * below sourceArray[4]/100, sourceArray[5] is used instead; failing both, the address is kept.
	 * Example with 1, 30, whc, x, 50, khc: a first draw of 0.2 picks whc; draws of 0.6 then 0.4
	 * pick khc; draws of 0.6 then 0.7 keep the address, and the channel becomes videosite.
	 */
	public static String pickVideoSource(String[] sourceArray, String originalSource) { /* throws NumberFormatException*/
		String source = originalSource;
		if (Integer.valueOf(sourceArray[0]) == 1) {
			float mainRatio = Float.valueOf(sourceArray[1]) / 100 ;
			float backupRatio = Float.valueOf(sourceArray[4]) / 100 ;
			
			double mainDraw = Math.random();
			// 选择一个主渠道
			if (mainDraw < mainRatio) {
				source = originalSource.replace("hc", sourceArray[2]);
				currentChannel = sourceArray[2];
			} else {
				double backupDraw = Math.random();
				if (backupDraw < backupRatio) {
					// 选择一个备份渠道
					source = originalSource.replace("hc", sourceArray[5]);
					currentChannel = sourceArray[5];
				} else {
					currentChannel = "videosite";
				}
			}
		} else {
			currentChannel = "videosite";
		}
		
		return source;
	}
	

	/**
	 * Linear search by equals. The list is expected to hold only String entries, because each one
	 * is cast during iteration.
	 */
	public static boolean isDownloading(String url) {
		for (String downloadingUrl : (ArrayList<String>) downloadingUrls) {
			if (downloadingUrl.equals(url))
				return true;
		}
		return false;
	}
	
	/**
	 * 登录  
	 */
	private void login(final String account, final String password) {
		// Sends the credentials as the user and password form fields; LoginCallback also receives
		// them, so it can save them after a successful login.
		AppLogger.info("PrivetixApplication", "login");
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("user", account);
		params.put("password", password);
		HttpClient2.post("http://m.videosite.example/login.php?action=login&comouterTime=1&keeplogin=1", params, new LoginCallback(this, account, password));
	}

	
	/**
	 * Copies the HTTP client's current cookies into CookieStore under the given host.
	 */
	protected void saveCookies(Context context, String host) {
		List<Cookie> cookies = HttpClient2.getCookies();
		CookieStore.saveCookies(context, host, cookies);
	}
	
	/**
	 * Returns the last character of the wvp cookie's value (for example, 3 for a value ending in
	 * 3), or 0 when no such cookie exists.
	 */
	protected String getVipLevel(Context context) {
		AppLogger.info("PrivetixApplication", "getVipLevel");
		List<Cookie> cookies = HttpClient2.getCookies();
		for(Cookie cookie : cookies) {
			if (cookie.getName().equals("wvp")) {
				String value = cookie.getValue();
				return "" + value.charAt(value.length() - 1);
			}
		}
		return "0";
	}
	
	
	/**
	 * Writes the keys that autoLoginIfRecent reads, including the current time as last_login_time;
	 * commit stores them synchronously.
	 */
	protected void saveLoginAccount(Context context, String account, String password) {
		AppLogger.debug("PrivetixApplication", "recordAccountToSharePre");
		SharedPreferences spf = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		spf.edit()
			.putString("login_account", account)
			.putString("login_password", password)
			.putBoolean("is_logined_last_time", true)
			.putLong("last_login_time", System.currentTimeMillis())
			.commit();
	}
	
	
	protected void requestUserExtraInfo(Context context, String jk, String bid, String vipLevel) {
		// Only bid and the app version go into the request URL; UserExtraInfoCallback stores the
		// answer.
		AppLogger.info("PrivetixApplication", "requestUserExtraInfo");
		String url = "http://www.videosite.example/mobile/apps/home_action-numdata_bid-" + bid + "_appver-a" + AppVersionUtils.getVersionName(context) + ".html";
		AppLogger.debug("PrivetixApplication", "bid == " + bid);
		AppLogger.debug("PrivetixApplication", url);
		HttpClient2.get(url, null, new UserExtraInfoCallback(this));
	}

	/**
	 * 自动登陆  
	 */
	private void autoLoginIfRecent() {
		// Logs in again only if the last login was flagged and happened less than 604800000 ms ago
		// (7 × 24 × 3600 × 1000, one week). For example, a login three days earlier differs by
		// 259200000 ms and qualifies. With no saved login, the time defaults to 0 and the flag to
		// false, so nothing is sent.
		AppLogger.info("PrivetixApplication", "checkTologin");
		SharedPreferences spf = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		boolean isLoginedLastTime = spf.getBoolean("is_logined_last_time", false);
		long lastLoginTime = spf.getLong("last_login_time", 0);
		boolean loginedInAWeek = (System.currentTimeMillis() - lastLoginTime) < 604800000;
		AppLogger.info("PrivetixApplication", "isLoginedLastTime == " + isLoginedLastTime);
		AppLogger.info("PrivetixApplication", "loginedInAWeek == " + loginedInAWeek);
		if (loginedInAWeek && isLoginedLastTime) {
			String account = spf.getString("login_account", "");
			String password = spf.getString("login_password", "");
			login(account, password);
		}
	}
	
	
	private void loadCdnSwitch() {
		// The random a value and the timestamp parameter make each request URL different;
		// VideoSourceCallback parses the answer.
		String CDN_CLOUND_SWITCH_URL = "http://so.videosite.example/guideMobile.txt"; 
		AppLogger.debug("PrivetixApplication", "PrivetixApplication.CDN_CLOUND_SWITCH_URL == " + CDN_CLOUND_SWITCH_URL);
		String randomString = "random";
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams(randomString, Long.valueOf(System.currentTimeMillis()));
		HttpClient2.get(CDN_CLOUND_SWITCH_URL + "?a=" + Math.random(), params, new VideoSourceCallback(PrivetixApplication.this));
	}
	
	private void loadAppId() {
		// Preferences are used when they hold a usable id; otherwise the raw resource is read, and
		// its values are written to preferences for later starts.
		boolean gotAppId = loadAppIdFromPreferences();
		if (!gotAppId) {
			loadAppIdFromRaw();
		}
	}
	
	private boolean loadAppIdFromPreferences() {
		// Succeeds only when both the stored id and the stored keyword URL are non-empty and the
		// id parses as an integer. Either way, appId and searchKeywordsUrl now hold the stored
		// values, possibly empty, until loadAppIdFromRaw overwrites them.
		boolean gotAppId = false;
		AppLogger.info("PrivetixApplication", "getAppidFromPreferences");
		SharedPreferences spf = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		appId = spf.getString("appid", "");
		searchKeywordsUrl = spf.getString("SEARCH_KEY_WORDS_URL", "");
		AppLogger.warn("PrivetixApplication", "SEARCH_KEY_WORDS_URL == " + searchKeywordsUrl);
		if (!"".equals(appId) && !"".equals(searchKeywordsUrl)) {
			try {
				Integer.parseInt(appId);
				AppLogger.info("PrivetixApplication", "appid == " + appId);
				gotAppId = true;
			} catch (NumberFormatException e) {
				// invalid appid
			}
		} 

		return gotAppId;
	}
	
	private void loadAppIdFromRaw() {
		// Reads a JSON object with id and kwURL, and turns a missing or null key into an empty
		// string. On a JSON or IO error, the fields keep whatever the preferences step left in
		// them.
		AppLogger.info("PrivetixApplication", "getAppidFromRaw");
		try {
			final InputStream rawResource = getResources().openRawResource(R.raw.appid);
			final String appIdStr = DisplayUtils.readStream(rawResource);
			JSONObject obj = new JSONObject(appIdStr);
			appId = obj.isNull("id") ? "" : obj.getString("id");
			SharedPreferences spf = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
			spf.edit().putString("appid", appId).commit();
			AppLogger.info("PrivetixApplication", "appid == " + appId);
			searchKeywordsUrl = obj.isNull("kwURL") ? "" : obj.getString("kwURL");
			spf.edit().putString("SEARCH_KEY_WORDS_URL", searchKeywordsUrl).commit();
			AppLogger.info("PrivetixApplication", "SEARCH_KEY_WORDS_URL == " + searchKeywordsUrl);
			rawResource.close();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void initScreenMetrics(){
		// Copies the current display's pixel sizes and density into the static screen fields.
		DisplayMetrics dm= getApplicationContext().getResources().getDisplayMetrics();
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		screenDensityDpi = dm.densityDpi;
		screenDensity = dm.density;
		AppLogger.info("PrivetixApplication", "PrivetixApplication.screenWidth == " + screenWidth);
		AppLogger.info("PrivetixApplication", "PrivetixApplication.screenHeight == " + screenHeight);
	}
}
