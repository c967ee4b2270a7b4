/*
 * Drives the two idol web screens under Robolectric, with a logged-in user read from the stub
 * server's users.json. Each test starts its screen by explicit Intent through next, checks the
 * loaded URL against a shared prefix, then simulates pull-to-refresh through WebTest and Back. The
 * second test calls the WebViewClient and WebChromeClient callbacks by hand, because the shadow
 * WebView loads nothing by itself. It also takes the stub server down to check that a failed card
 * request opens no screen. setUp writes PrivetixApplication's static user state, so it must run
 * before a screen is created.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privetix.android.AppTestBase;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.UserInfo;

import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

/** My idols (issue 5 f): the two idol screens, started by their Intent as nothing in the code starts them. */
public class MyIdolsTest extends AppTestBase {
	/**
	 * The prefix shared by both screens' URLs. It ends in "&" so each test can add its own flag
	 * and the t= parameter, whose changing value is checked only through startsWith.
	 */
	static final String PAGE = "http://m.gamevideo.example/mobile/home.php?action=idol&bid=1001&from=android&";

	@Before
	public void setUp() throws Exception {
		String users = new String(Files.readAllBytes(StubServer.DATA.resolve("users.json")), "UTF-8");
		// Makes the "info" object of the first user in users.json the current user, so the page
		// URL carries that user's bid (1001 in PAGE).
		PrivetixApplication.userInfo = new UserInfo(new JSONArray(users).getJSONObject(0).getJSONObject("info"));
		PrivetixApplication.setLoggedIn(true);
	}

	/** The list of idols: the page in the grid with the user's bid, pull down reloads it, Back closes. */
	@Test
	public void idolListShowsTheUsersPage() throws Exception {
		MyIdolsWebViewActivity idols = (MyIdolsWebViewActivity) next(intent(MyIdolsWebViewActivity.class));
		assertEquals(idols.getString(R.string.label_my_subscribe), WebTest.barTitle(idols, R.id.title_bar_text));
		// The refreshable view of the pull-to-refresh wrapper is a group, and its first child is
		// the WebView the page was loaded into.
		WebView page = (WebView) ((ViewGroup) idols.pullToRefreshView.getRefreshableView()).getChildAt(0);
		ShadowWebView web = shadowOf(page);
		assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith(PAGE + "privetixMobile=1&t="));
		WebTest.pull(idols.pullToRefreshView);
		assertEquals(1, web.getReloadInvocations());
		assertFalse(idols.pullToRefreshView.isRefreshing());
		// With no WebView history, Back must close the screen instead of going back a page.
		web.setCanGoBack(false);
		WebTest.back(idols);
		assertTrue(idols.isFinishing());
	}

	/** The idol web page: its URL, pull to refresh, a card link opens the card's video, Back. */
	@Test
	public void idolPageRefreshesAndOpensCards() throws Exception {
		MyIdolsWebViewActivity2 idols = (MyIdolsWebViewActivity2) next(intent(MyIdolsWebViewActivity2.class));
		ShadowWebView web = shadowOf(idols.webView);
		String url = web.getLastLoadedUrl();
		assertTrue(url, url.startsWith(PAGE + "videoMobile=1&t="));
		WebViewClient client = web.getWebViewClient();
		// Calls the client the way a real load would, started then finished; after that the
		// WebView must be visible.
		client.onPageStarted(idols.webView, url, null);
		client.onPageFinished(idols.webView, url);
		assertEquals(View.VISIBLE, idols.webView.getVisibility());

		// Two rounds show that each pull causes exactly one reload, and that refreshing ends once
		// progress reaches 100 and the page finishes, on the second pull as well as the first.
		for (int i = 1; i <= 2; i++) {
			WebTest.pull(idols.pullWebView);
			assertEquals(i, web.getReloadInvocations());
			web.getWebChromeClient().onProgressChanged(idols.webView, 100);
			client.onPageFinished(idols.webView, url);
			assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
			assertFalse(idols.pullWebView.isRefreshing());
		}
		assertEquals(2, web.getReloadInvocations());

		// A true result means the screen handles the card link itself instead of letting the
		// WebView navigate there.
		assertTrue(client.shouldOverrideUrlLoading(idols.webView, "http://m.gamevideo.example/card/5004"));
		WebTest.assertCardOpened(idols, "5004");
		// a card the server can't give opens nothing
		StubServer.setDown(true);
		client.shouldOverrideUrlLoading(idols.webView, "http://m.gamevideo.example/card/5005");
		// On a failed request the screen stores the literal "null" in cardJson, so this wait
		// proves the request ran while the server was down.
		await("card request failed", () -> "null".equals(idols.cardJson));
		StubServer.setDown(false);
		// A short real sleep lets a background thread post its result before the looper is idled
		// for a second; after that, no activity may have been started.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(idols).getNextStartedActivity());

		// With history, Back goes back once inside the WebView; with none, the title bar's back
		// button closes the screen.
		web.setCanGoBack(true);
		WebTest.back(idols);
		assertEquals(1, web.getGoBackInvocations());
		web.setCanGoBack(false);
		idols.getSupportActionBar().getCustomView().findViewById(R.id.ibtnback).performClick();
		assertTrue(idols.isFinishing());
	}

	static Intent intent(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}
}
