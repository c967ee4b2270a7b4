/*
 * Drives each service with its Intent and checks the state it leaves: a login with the stored
 * account, extra user info fetched by bid, config values read, and a service that keeps logging
 * while the clock runs. setUp resets the static login state, cookies and loginPending so that
 * earlier tests cannot make a check pass. Replies to network requests land later, so those results
 * are awaited. The config service's onHandleIntent is instead called directly on the test thread,
 * which is why its asserts follow it at once.
 */
package com.privetix.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.privetix.android.AppTestBase;
import com.privetix.android.net.HttpClient2;
import com.privetix.android.ad.AdController;
import com.privetix.android.base.PrivetixApplication;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/** The services, each started by its Intent (issue 2 c). */
public class ServicesTest extends AppTestBase {
	@Before
	public void setUp() throws Exception {
		settle(); // replies still on their way from earlier tests land before the state is reset
		PrivetixApplication.setLoggedIn(false);
		PrivetixApplication.userInfo = null;
		PrivetixApplication.userExtraInfo = null;
		HttpClient2.clearCookies(); // a fresh install: no cookies of earlier tests' logins
		// The login test asserts this flag is true afterwards, so it starts false to prove the
		// service set it.
		PrivetixApplication.loginPending = false;
	}

	@Test
	public void loginServiceLogsInWithTheStoredAccount() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// These are the keys and values start-up's auto-login uses, stored with the current time
		// so the login is recent.
		app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
				.putBoolean("is_logined_last_time", true).putLong("last_login_time", System.currentTimeMillis())
				.putString("login_account", "demo@privetix.example")
				.putString("login_password", "5dba6284fe6f4b615694a6ec08e46428").commit();
		Intent intent = new Intent(app, LoginService.class);
		runThrough(LoginService.class, intent);
		await("logged in", () -> PrivetixApplication.userExtraInfo != null);
		assertEquals("1001", PrivetixApplication.userInfo.bid);
		assertEquals("3", PrivetixApplication.vipLevel);
		assertTrue(PrivetixApplication.isLoggedIn());
		assertTrue(PrivetixApplication.loginPending);
	}

	@Test
	public void userExtraInfoServiceFetchesByBid() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserExtraInfoService.class).putExtra("bid", "1001");
		runThrough(UserExtraInfoService.class, intent);
		await("extra info", () -> PrivetixApplication.userExtraInfo != null);
		assertEquals("http://www.videosite.example/img/avatar-1001.png", PrivetixApplication.userExtraInfo.avatarUrl);
	}

	@Test
	public void allConfigServiceReadsTheConfig() throws Exception {
		// Sets a different name first, so the assertion below shows that the service overwrote it.
		AdController.getInstance().config.setJifenName("x");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllConfigService.class);
		Robolectric.buildIntentService(AllConfigService.class, intent).create().get().onHandleIntent(intent);
		assertEquals("积分商城", AdController.getInstance().config.getJifenName());
		assertTrue(AdController.getInstance().config.jifenSwitchOn);
	}

	@Test
	public void specialZoneServiceKeepsRunning() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivetixSpecialZoneService.class);
		Robolectric.buildService(PrivetixSpecialZoneService.class, intent).create().startCommand(0, 1);
		// 71 seconds of main-looper time; the assertion expects exactly three "running" entries in
		// that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(71));
		// Counts only entries under this tag whose message is exactly "running".
		long running = ShadowLog.getLogsForTag("PrivetixSpecialZoneService").stream().filter(l -> l.msg.equals("running")).count();
		assertEquals(3, running);
	}
}
