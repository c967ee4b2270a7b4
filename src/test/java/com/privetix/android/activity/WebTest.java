/*
 * Robolectric tests of the app's web screens, each opened from where the app opens it: the drawer,
 * a stick row, a focus slide, star tiles, the star detail screen and the login screen.
 * ShadowWebView records loads, reloads and goBack calls. The tests call the WebViewClient and
 * WebChromeClient callbacks by hand to stand for a page starting, failing, finishing or following
 * a link. They then check visibility of loading and error views, toasts, started intents and
 * results. Shared helpers at the end build login redirect URLs, check the 102 login result, find
 * views by tag or text, and send back keys and pull gestures.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.privetix.android.AppTestBase;
import com.privetix.android.R;
import com.privetix.android.base.BaseSherlockActivity;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.StarInfo;
import com.privetix.android.entity.UserInfo;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.service.DownloadFileService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The web pages (issue 9 a-f), each from its start in the code. */
public class WebTest extends AppTestBase {
	/**
	 * The scheme prefix for the login redirect. qqLogin appends the URL-encoded result JSON to it.
	 */
	static final String LOGIN = "privetix-vw://qqlogin/";

	/**
	 * Login state lives in static fields, so each test clears all four.
	 */
	@Before
	public void setUp() {
		PrivetixApplication.setLoggedIn(false);
		PrivetixApplication.userInfo = null;
		PrivetixApplication.userExtraInfo = null;
		PrivetixApplication.loginPending = false;
	}

	/** a. The drawer's idol button: the idol page, the JS bridge, HTML5 full screen and Back. */
	@Test
	public void idolButtonOpensTheAppPageWithItsBridge() throws Exception {
		// A logged-in user whose bid 1001 must appear in the idol page URL.
		PrivetixApplication.userInfo = new UserInfo(new JSONObject().put("bid", "1001").put("nickname", "小白兔"));
		PrivetixApplication.setLoggedIn(true);
		MainActivity_RadioTab main = startApp();
		main.findViewById(R.id.left_menu_idol).performClick();
		PrivetixWebActivity web = (PrivetixWebActivity) next(main);
		ShadowWebView page = shadowOf(web.webView);
		assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith(
				"http://m.video-portal.example/mobile/home.php?action=idol&bid=1001&from=android&"));
		assertEquals("我的偶像", barTitle(web, R.id.title_bar_text));
		assertTrue(web.webView.getSettings().getJavaScriptEnabled());

		// The bridge object is registered under the name android.
		WebJsBridge bridge = (WebJsBridge) page.getJavascriptInterface("android");
		// Starting a page from the app's own server lets the bridge calls that follow take effect.
		page.getWebViewClient().onPageStarted(web.webView, page.getLastLoadedUrl(), null);
		bridge.openCard("{\"bid\":\"1003\"}");
		assertEquals("http://m.videosite.example/mobile/home_action-card_bid-1003.html?from=android&appMobile=1",
				shadowOf(web).getNextStartedActivity().getStringExtra("baseUrl"));
		bridge.openChannel("{\"gid\":\"1064\",\"gname\":\"英雄联盟\"}");
		Intent channel = shadowOf(web).getNextStartedActivity();
		assertEquals(ChannelActivity.class.getName(), channel.getComponent().getClassName());
		assertEquals("1064", channel.getStringExtra("gameId"));
		assertEquals("英雄联盟", channel.getStringExtra("title"));
		// Drains services started earlier, so the next call sees only the bridge's download.
		while (shadowOf(web).getNextStartedService() != null)
			;
		// The argument arrives with its quotes as &quot; entities, and the bridge must still read
		// link and fileName.
		bridge.startDownload("{&quot;link&quot;:&quot;http://www.videosite.example/apps/helper.apk&quot;,&quot;fileName&quot;:&quot;helper.apk&quot;}");
		Intent download = shadowOf(web).getNextStartedService();
		assertEquals(DownloadFileService.class.getName(), download.getComponent().getClassName());
		assertEquals("http://www.videosite.example/apps/helper.apk", download.getStringExtra("fileUrl"));
		assertEquals("helper.apk", download.getStringExtra("fileName"));
		// a foreign page reached from it gets nothing from the bridge
		page.getWebViewClient().onPageStarted(web.webView, "http://cf.qq.com/web201105/gameinfo.shtml", null);
		bridge.openChannel("{\"gid\":\"1064\",\"gname\":\"英雄联盟\"}");
		bridge.startDownload("{\"link\":\"http://cf.qq.com/x.apk\",\"fileName\":\"x.apk\"}");
		assertNull(shadowOf(web).getNextStartedActivity());
		assertNull(shadowOf(web).getNextStartedService());

		// a page that fails shows the retry, which loads the page again
		page.getWebViewClient().onReceivedError(web.webView, -2, "offline", page.getLastLoadedUrl());
		page.getWebViewClient().onPageFinished(web.webView, page.getLastLoadedUrl());
		assertEquals(View.GONE, web.webView.getVisibility());
		web.findViewById(R.id.btn_retry_error_layout).performClick();
		assertTrue(page.getLastLoadedUrl().contains("action=idol"));

		// Back: the full-screen video first, then the history, then the screen
		View video = new View(web);
		boolean[] hidden = { false };
		// The custom view goes into contentLayout in place of the WebView. The first back calls
		// the hide callback and restores the WebView.
		page.getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
		assertSame(web.contentLayout, video.getParent());
		assertEquals(View.GONE, web.webView.getVisibility());
		back(web);
		assertTrue(hidden[0]);
		assertNull(video.getParent());
		assertEquals(View.VISIBLE, web.webView.getVisibility());
		// Back then goes through the page history, and only when there is none does it finish the
		// screen.
		page.setCanGoBack(true);
		back(web);
		assertEquals(1, page.getGoBackInvocations());
		assertFalse(web.isFinishing());
		page.setCanGoBack(false);
		back(web);
		assertTrue(web.isFinishing());
	}

	/** b. A stick row of type 6: the generic page; pull reloads, the web login returns 102, the login link. */
	@Test
	public void stickRowOpensTheGenericPage() throws Exception {
		MainActivity_RadioTab main = startApp();
		View[] row = new View[1];
		// Searches the whole window for the row's text.
		await("stick rows shown", () -> (row[0] = withText(main.getWindow().getDecorView(), "置顶活动：周末福利")) != null);
		View v = row[0];
		// The text itself has no listener, so this climbs to the nearest ancestor that takes the
		// click.
		while (!v.hasOnClickListeners())
			v = (View) v.getParent();
		v.performClick();
		NormalWebActivity web = (NormalWebActivity) next(main);
		ShadowWebView page = shadowOf(web.webView);
		String url = "http://m.videosite.example/mobile/weekend.html";
		assertEquals(url, page.getLastLoadedUrl());
		WebViewClient client = page.getWebViewClient();
		client.onPageStarted(web.webView, url, null);
		assertEquals(View.VISIBLE, web.loadingLayout.getVisibility());
		client.onPageFinished(web.webView, url);
		assertEquals(View.VISIBLE, web.webView.getVisibility());
		// When the page finishes, its title replaces the bar title.
		assertEquals(web.webView.getTitle(), barTitle(web, R.id.title_bar_text));

		// A pull reloads; the finish after it toasts success.
		pull(web.pullWebView);
		assertEquals(1, page.getReloadInvocations());
		client.onPageFinished(web.webView, url);
		assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
		// Marks the first reload done before the second pull, whose error must toast failure and
		// show the error layout.
		page.getWebChromeClient().onProgressChanged(web.webView, 100);
		pull(web.pullWebView);
		client.onReceivedError(web.webView, -2, "offline", url);
		assertEquals("刷新失败", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, web.errorLayout.getVisibility());

		// A login page link is intercepted and opens LoginActivity. It sets reloadOnResume, so the
		// page reloads after the login.
		assertTrue(client.shouldOverrideUrlLoading(web.webView, "http://m.app.example/mobile/login.php?from=web"));
		assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		assertTrue(web.reloadOnResume);
		// Ordinary links load in the same WebView.
		client.shouldOverrideUrlLoading(web.webView, "http://m.videosite.example/mobile/other.html");
		assertEquals("http://m.videosite.example/mobile/other.html", page.getLastLoadedUrl());

		// The code 1 redirect ends the screen with result 102 and logs the user in, taking
		// vipLevel 3 from the wvp field.
		client.shouldOverrideUrlLoading(web.webView, qqLogin(1));
		assertLoginResult(web);
		assertTrue(PrivetixApplication.isLoggedIn());
		AccountTest.returnTo(main); // the page started with no result wanted: the drawer shows the user the link names
		assertEquals("小白兔", ((TextView) main.findViewById(R.id.left_menu_nickname)).getText().toString());
		assertEquals("3", PrivetixApplication.vipLevel);
	}

	/** c. A focus slide of type 5: the news page, refresh, retry, search and Back. */
	@Test
	public void focusSlideOpensTheNewsPage() throws Exception {
		MainActivity_RadioTab main = startApp();
		ViewPager[] pager = new ViewPager[1];
		await("focus slides shown", () -> (pager[0] = (ViewPager) main.findViewById(R.id.focus_pager)) != null);
		// Selects slide 2, then sends a down and an up at the same point 50 ms apart, which counts
		// as a tap on it.
		pager[0].setCurrentItem(2);
		long t = SystemClock.uptimeMillis();
		pager[0].dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		pager[0].dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		InfomationDetailActivity info = (InfomationDetailActivity) next(main);
		WebView webView = (WebView) info.findViewById(R.id.webview);
		ShadowWebView page = shadowOf(webView);
		String url = "http://m.videosite.example/mobile/news-1.html";
		assertEquals(url, page.getLastLoadedUrl());

		// The refresh button lives in the action bar's custom view.
		View refresh = info.getSupportActionBar().getCustomView().findViewById(R.id.action_refresh_btn);
		refresh.performClick();
		assertEquals(1, page.getReloadInvocations());
		page.getWebViewClient().onPageStarted(webView, url, null);
		// The refresh icon spins while a page loads and stops when the load finishes, even after
		// an error.
		assertNotNull("refresh spins", refresh.getAnimation());
		assertEquals(View.VISIBLE, info.findViewById(R.id.loading_layout).getVisibility());
		page.getWebViewClient().onReceivedError(webView, -2, "offline", url);
		page.getWebViewClient().onPageFinished(webView, url);
		assertNull(refresh.getAnimation());
		assertEquals(View.VISIBLE, info.findViewById(R.id.loading_failed_layout).getVisibility());
		info.findViewById(R.id.failed_retry_btn).performClick();
		// The second reload comes from the failed layout's retry button.
		assertEquals(2, page.getReloadInvocations());
		page.getWebViewClient().onPageStarted(webView, url, null);
		page.getWebViewClient().onPageFinished(webView, url);
		assertEquals(View.VISIBLE, webView.getVisibility());

		info.getSupportActionBar().getCustomView().findViewById(R.id.action_search_btn).performClick();
		assertEquals(SearchKeyWordActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		page.setCanGoBack(true);
		back(info);
		assertEquals(1, page.getGoBackInvocations());
		page.setCanGoBack(false);
		back(info);
		assertTrue(info.isFinishing());
	}

	/** d. The stars tab's star: its page and title, a card link opens the card's video; the other star pages by Intent. */
	@Test
	public void starPagesOpenTheCardVideo() throws Exception {
		MainActivity_RadioTab main = startApp();
		View[] tile = new View[1];
		// The first clickable view tagged with a StarInfo is the star tile to open.
		await("stars shown", () -> (tile[0] = withTag(main.getWindow().getDecorView(), StarInfo.class)) != null);
		StarInfo star = (StarInfo) tile[0].getTag();
		tile[0].performClick();
		StarWebViewActivity one = (StarWebViewActivity) next(main);
		ShadowWebView page = shadowOf((WebView) one.findViewById(R.id.star_webview));
		assertEquals(star.getUrl() + "?from=android", page.getLastLoadedUrl());
		assertEquals(star.getName(), barTitle(one, R.id.title_bar_text));
		// A card link, even with a null view, opens the video with the card's id.
		page.getWebViewClient().shouldOverrideUrlLoading(null, "http://m.videosite.example/card/5002");
		assertCardOpened(one, "5002");
		page.setCanGoBack(false);
		back(one);
		assertTrue(one.isFinishing());

		// The two other star screens are started from an Intent carrying the same StarInfo.
		StarWebViewActivity3 three = (StarWebViewActivity3) next(starIntent(StarWebViewActivity3.class, star));
		page = shadowOf(three.webView);
		assertEquals(star.getUrl() + "?from=android", page.getLastLoadedUrl());
		pull(three.pullRefresh);
		page.getWebViewClient().onPageFinished(three.webView, page.getLastLoadedUrl());
		assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
		page.getWebViewClient().shouldOverrideUrlLoading(three.webView, "http://m.videosite.example/card/5003");
		assertCardOpened(three, "5003");

		StarWebViewActivity2 two = (StarWebViewActivity2) next(starIntent(StarWebViewActivity2.class, star));
		assertEquals(star.getName(), barTitle(two, R.id.title_bar_text));
		// The adapter's row 0 is itself the WebView that loads the star page.
		WebView grid = (WebView) two.adapter.getView(0, null, (ViewGroup) two.refreshLayout.getRefreshableView());
		assertEquals(star.getUrl() + "?from=android", shadowOf(grid).getLastLoadedUrl());
		// the web login's result counts only from a page of the app's own servers
		grid.loadUrl("http://cf.17173.com/");
		shadowOf(grid).getWebViewClient().shouldOverrideUrlLoading(grid, qqLogin(1));
		assertFalse(two.isFinishing());
		grid.loadUrl(star.getUrl());
		shadowOf(grid).getWebViewClient().shouldOverrideUrlLoading(grid, qqLogin(1));
		assertLoginResult(two);
	}

	/** e. The star detail page: loading, error and retry, the refresh and search buttons. */
	@Test
	public void starDetailPageRefreshesAndSearches() throws Exception {
		// Started without extras, the detail screen loads the site's base URL.
		StarDetailActivity detail = (StarDetailActivity) next(new Intent(RuntimeEnvironment.getApplication(), StarDetailActivity.class));
		WebView webView = (WebView) detail.findViewById(R.id.star_webview);
		ShadowWebView page = shadowOf(webView);
		assertEquals("http://m.videosite.example", page.getLastLoadedUrl());
		View refresh = detail.findViewById(R.id.refresh_btn);
		refresh.performClick();
		page.getWebViewClient().onPageStarted(webView, page.getLastLoadedUrl(), null);
		assertNotNull("refresh spins", refresh.getAnimation());
		page.getWebViewClient().onReceivedError(webView, -2, "offline", page.getLastLoadedUrl());
		page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
		assertNull(refresh.getAnimation());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.dynamics_no_network).getVisibility());
		detail.findViewById(R.id.retry_btn).performClick();
		// Two reloads: one from the refresh button, one from retry.
		assertEquals(2, page.getReloadInvocations());
		page.getWebViewClient().onPageStarted(webView, page.getLastLoadedUrl(), null);
		page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
		assertEquals(View.VISIBLE, webView.getVisibility());
		detail.findViewById(R.id.search_btn).performClick();
		assertEquals(SearchKeyWordActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	/** f. LoginActivity's QQ login: the helper page, its web login returns 102 and the user is logged in. */
	@Test
	public void qqLoginPageLogsTheUserIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The forgotten-password link opens a web page for a result, with the reset URL in
		// baseUrl.
		login.findViewById(R.id.forgetPwdText).performClick();
		assertEquals("http://www.gamevideo.example/getpass.php?from=android&privetixMobile=android",
				shadowOf(login).getNextStartedActivityForResult().intent.getStringExtra("baseUrl"));
		login.findViewById(R.id.qqLoginLayout).performClick();
		ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		// The login page is started with request code 201.
		assertEquals(201, started.requestCode);
		WebViewActivity web = (WebViewActivity) next(started.intent);
		ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.webView));
		assertTrue(page.getLastLoadedUrl().startsWith("http://m.gamevideo.example/login.php?action=todirect"));
		assertEquals(login.getString(R.string.text_login_with_qq_account), barTitle(web, R.id.txtTitle));
		// A failed load keeps the error view; its retry shows the loading view until the page is in.
		WebView webView = (WebView) web.findViewById(R.id.webView);
		WebViewClient client = page.getWebViewClient();
		String url = page.getLastLoadedUrl();
		client.onPageStarted(webView, url, null);
		client.onReceivedError(webView, -2, "offline", url);
		client.onPageFinished(webView, url);
		assertEquals(View.VISIBLE, web.findViewById(R.id.layout_error).getVisibility());
		web.findViewById(R.id.button_retry).performClick();
		client.onPageStarted(webView, page.getLastLoadedUrl(), null);
		assertEquals(View.VISIBLE, web.findViewById(R.id.layout_loading).getVisibility());
		client.onPageFinished(webView, url);
		assertEquals(View.VISIBLE, webView.getVisibility());
		page.setCanGoBack(true);
		back(web);
		assertEquals(1, page.getGoBackInvocations());
		assertFalse(web.isFinishing());

		// A result with code 0 leaves the page open; only code 1 ends it with 102.
		page.getWebViewClient().shouldOverrideUrlLoading(webView, qqLogin(0));
		assertFalse(web.isFinishing());
		page.getWebViewClient().shouldOverrideUrlLoading(webView, qqLogin(1));
		Intent data = assertLoginResult(web);
		// Hands the 102 result to LoginActivity, which then fetches extra user info, logs the user
		// in and finishes.
		shadowOf(login).receiveResult(started.intent, 102, data);
		await("extra user info in", () -> PrivetixApplication.userExtraInfo != null);
		assertEquals("1001", PrivetixApplication.userInfo.bid);
		assertEquals("3", PrivetixApplication.vipLevel);
		assertTrue(PrivetixApplication.isLoggedIn());
		assertTrue(login.isFinishing());
	}

	static String qqLogin(int code) throws Exception {
		// Fields of the redirect's result: code decides success, b is the bid, n the nickname and
		// wvp the VIP level. URL encoding in UTF-8 keeps the braces, quotes and Chinese nickname
		// intact in the URL.
		JSONObject result = new JSONObject().put("code", code).put("at", "token").put("t", "1").put("f", "qq")
				.put("b", "1001").put("n", "小白兔").put("wvp", "3");
		return LOGIN + URLEncoder.encode(result.toString(), "UTF-8");
	}

	/**
	 * Checks that the page finished with 102 and mapped n, b and wvp to the nickName, bid and
	 * vipLevel extras. It returns the data so it can be passed back to the caller.
	 */
	static Intent assertLoginResult(Activity web) {
		assertEquals(102, shadowOf(web).getResultCode());
		Intent data = shadowOf(web).getResultIntent();
		assertEquals("小白兔", data.getStringExtra("nickName"));
		assertEquals("1001", data.getStringExtra("bid"));
		assertEquals("3", data.getStringExtra("vipLevel"));
		assertTrue(web.isFinishing());
		return data;
	}

	static void assertCardOpened(Activity from, String id) throws Exception {
		Intent[] video = new Intent[1];
		// The video may open after a background step, so this polls and keeps the first intent
		// found.
		await("card video opened", () -> video[0] != null || (video[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(VideoDetailActivity.class.getName(), video[0].getComponent().getClassName());
		assertEquals(id, ((VideoInfo) video[0].getParcelableExtra("VideoInfo")).id);
	}

	static Intent starIntent(Class<?> type, StarInfo star) {
		return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("StarInfo", star);
	}

	static String barTitle(Activity a, int id) {
		// Only works for BaseSherlockActivity screens, whose bar uses a custom view; any other
		// activity fails the cast.
		return ((TextView) ((BaseSherlockActivity) a).getSupportActionBar().getCustomView().findViewById(id)).getText().toString();
	}

	static void back(Activity a) {
		// Sends only a key-down straight to onKeyDown, which is where these screens handle Back.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** A pull down on the refresh view, as the finger does it over a page that takes the touch. */
	static void pull(PullToRefreshBase<?> view) {
		// The first two events go through onInterceptTouchEvent, and the 50 px move from y 10 to
		// 60 makes the view take the gesture. The later moves go to onTouchEvent and drag from y
		// 14 to 1500, far enough that the final up triggers a refresh.
		long t = SystemClock.uptimeMillis();
		view.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		view.onInterceptTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 60, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 50, 14, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 50, 1500, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 1500, 0));
	}

	static View withTag(View v, Class<?> type) {
		// Depth-first in child order. It returns the first view that both carries a tag of the
		// given type and has a click listener, or null.
		if (type.isInstance(v.getTag()) && v.hasOnClickListeners())
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withTag(((ViewGroup) v).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	static View withText(View v, String text) {
		// contentEquals compares the characters, so styled text matches too. The search is
		// depth-first, and the first exact match wins.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
