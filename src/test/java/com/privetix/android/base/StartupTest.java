/*
 * Checks what application start-up leaves behind: static fields and the app-id pref, then whether
 * a stored login is replayed. setUp clears the static login state and cookies so that each test
 * begins logged out. Robolectric has already run onCreate once before a test runs, and the tests
 * call app.onCreate() again after writing prefs to stand for a later start. Login replies arrive
 * asynchronously, so results are polled with await or drained with settle rather than read
 * straight after onCreate.
 */
package com.privetix.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import com.privetix.android.AppTestBase;
import com.privetix.android.net.HttpClient2;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** App start-up (issue 2 a) and auto-login (issue 2 b), as PrivetixApplication.onCreate runs them. */
public class StartupTest extends AppTestBase {
	PrivetixApplication app;
	/**
	 * The preferences file named after the package, which onCreate reads for the app id and the
	 * stored login.
	 */
	SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		settle(); // replies still on their way from earlier tests land before the state is reset
		app = (PrivetixApplication) RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
		// These are static fields, so without this reset one test's login would still be visible
		// in the next.
		PrivetixApplication.setLoggedIn(false);
		PrivetixApplication.userInfo = null;
		PrivetixApplication.userExtraInfo = null;
		HttpClient2.clearCookies(); // a fresh install: no cookies of earlier tests' logins
	}

	@Test
	public void startUpReadsAppIdInitUrlCdnSwitchAndMetrics() throws Exception {
		// Nothing calls onCreate before these checks, so they read what the start-up Robolectric
		// already ran has left.
		assertEquals("42", PrivetixApplication.appId);
		assertEquals("42", prefs.getString("appid", null));
		assertTrue(PrivetixApplication.searchKeywordsUrl.contains("action=keywords"));
		assertEquals("http://m.videosite.example/mobile/apps/init_appver-a1.0.html", PrivetixApplication.initUrl);
		// The CDN switch is set by a reply that comes later, so it is awaited; index 1 is read
		// only once index 0 has arrived.
		await("CDN switch", () -> "1".equals(PrivetixApplication.videoSourceSwitchArray[0]));
		assertEquals("80", PrivetixApplication.videoSourceSwitchArray[1]);
		assertTrue(PrivetixApplication.screenWidth > 0 && PrivetixApplication.screenHeight > 0);
		assertEquals(app.imageLoader, PrivetixApplication.getInstance().imageLoader);

		// A later start takes the app id and keywords URL from the prefs.
		prefs.edit().putString("appid", "77").putString("SEARCH_KEY_WORDS_URL", "http://kw.example/").commit();
		// The second start must prefer the values just committed over the defaults it stored at
		// first start.
		app.onCreate();
		assertEquals("77", PrivetixApplication.appId);
		assertEquals("http://kw.example/", PrivetixApplication.searchKeywordsUrl);
	}

	/**
	 * Writes the four keys the auto-login reads; commit() writes synchronously, so the following
	 * onCreate sees them.
	 */
	private void storeLogin(String password, long when) {
		prefs.edit().putBoolean("is_logined_last_time", true).putLong("last_login_time", when)
				.putString("login_account", "demo@privetix.example").putString("login_password", password).commit();
	}

	@Test
	public void recentLoginLogsInAgain() throws Exception {
		storeLogin("5d7845ac6ee7cfffafc5fe5f35cf666d", System.currentTimeMillis() - 3600000);
		app.onCreate();
		// String.valueOf turns a missing cookie into "null", so contains() fails instead of
		// throwing while the login is still pending.
		await("logged in", () -> PrivetixApplication.isLoggedIn() && PrivetixApplication.userExtraInfo != null
				&& String.valueOf(CookieManager.getInstance().getCookie("http://videosite.example/")).contains("wvp=v3"));
		assertEquals("1001", PrivetixApplication.userInfo.bid);
		assertEquals("3", PrivetixApplication.vipLevel);
		assertEquals("http://www.videosite.example/img/avatar-1001.png", PrivetixApplication.userExtraInfo.avatarUrl);
	}

	@Test
	public void oldLoginOrRefusedPasswordStaysLoggedOut() throws Exception {
		// The log size before this test, so served(before, ...) counts only this test's requests.
		int before = StubServer.LOG.size();
		// A login stored eight days ago is too old to replay, so this start sends no request.
		storeLogin("5d7845ac6ee7cfffafc5fe5f35cf666d", System.currentTimeMillis() - 8 * 86400000L);
		app.onCreate();
		storeLogin("0000", System.currentTimeMillis());
		app.onCreate();
		// Only the second start asks the server, which refuses the password.
		await("one login request", () -> served(before, "login.php") == 1);
		// Lets the refused reply be handled before checking that it left the user logged out.
		settle();
		assertFalse(PrivetixApplication.isLoggedIn());
		assertNull(PrivetixApplication.userInfo);
	}
}
