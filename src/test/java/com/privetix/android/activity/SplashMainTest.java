/*
 * Robolectric tests of the path from launch to the main screen and of the main screen itself. They
 * cover the splash menu fetch, tabs and pager, the back key and exit dialog, the drawer, the
 * staggered video grid with its clicks, retry, cache and pulls, and the update check at launch.
 * Tests start the app through startApp, or build MainActivity_RadioTab directly once the menu is
 * loaded, then act on views and static fields such as tabFragments and slidingMenu. The static
 * helpers lay the grid out at a fixed size, read card titles, rewrite the server's videos and pull
 * the refresh listener out of the pull view by reflection. setUp clears the static login state
 * before each test.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;
import com.privetix.android.AppTestBase;
import com.privetix.android.R;
import com.privetix.android.ad.AdController;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.base.RadioTabFragment;
import com.privetix.android.fragment.StarFragment;
import com.privetix.android.fragment.HeroFragment;
import com.privetix.android.util.AppFlags;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Splash to main screen: tabs, exit, drawer, the type-1 grid and its clicks, the launch update check (issue 3). */
public class SplashMainTest extends AppTestBase {
	/**
	 * PrivetixApplication keeps the login as static state, so each test starts logged out.
	 */
	@Before
	public void setUp() {
		PrivetixApplication.setLoggedIn(false);
		PrivetixApplication.userInfo = null;
	}

	@Test
	public void splashWithoutMenuAsksAgainThenGoesOnToMain() throws Exception {
		// With no tabs cached, the splash has to ask the server for the menu again. The test then
		// expects 7 tabs.
		AdController.getInstance().tabs.clear();
		// The log size before the splash lets served count only requests made by this test.
		int before = StubServer.LOG.size();
		PrivetixSplashActivity splash = Robolectric.buildActivity(PrivetixSplashActivity.class).setup().get();
		// Advances the main looper by 2 s of fake time, past the splash's delays.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent[] main = new Intent[1];
		// The one-slot array keeps the intent between polls. Once an intent is found, later polls
		// do not consume another started activity.
		await("main started", () -> main[0] != null || (main[0] = shadowOf(splash).getNextStartedActivity()) != null);
		assertEquals(MainActivity_RadioTab.class.getName(), main[0].getComponent().getClassName());
		assertEquals(7, AdController.getInstance().tabs.size());
		assertTrue(served(before, "/init_appver-a1.0.html") > 0);
		// The splash records the versionCode in the app's shared preferences.
		assertTrue(splash.getSharedPreferences(splash.getPackageName(), 0).contains("versionCode"));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void tabsPagerAndIndicatorMoveTogether() throws Exception {
		MainActivity_RadioTab main = startApp();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.radiogroup);
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_pager);
		assertEquals(7, tabs.getChildCount());
		assertEquals("明星", ((RadioButton) tabs.getChildAt(1)).getText().toString());
		assertTrue(MainActivity_RadioTab.tabFragments.get(0) instanceof RadioTabFragment);
		assertTrue(MainActivity_RadioTab.tabFragments.get(1) instanceof StarFragment);
		assertTrue(MainActivity_RadioTab.tabFragments.get(6) instanceof HeroFragment);
		((RadioButton) tabs.getChildAt(2)).performClick();
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(4, false);
		assertEquals(tabs.getChildAt(4).getId(), tabs.getCheckedRadioButtonId());
	}

	@Test
	public void simpleModeMainScreenComesBackAfterRotation() throws Exception {
		// The first start loads the menu that the directly built activity below relies on.
		startApp(); // the menu is in
		// simpleMode is a static flag, so the finally block resets it to keep it from leaking into
		// other tests.
		AppFlags.simpleMode = true;
		try {
			org.robolectric.android.controller.ActivityController<MainActivity_RadioTab> main = Robolectric.buildActivity(MainActivity_RadioTab.class).setup();
			// recreate stands for a rotation; the pager must come back with a single page.
			main.recreate();
			assertEquals(1, ((ViewPager) main.get().findViewById(R.id.main_pager)).getAdapter().getCount());
		} finally {
			AppFlags.simpleMode = false;
		}
	}

	@Test
	public void backShutsTheDrawerThenAsksBeforeExit() throws Exception {
		MainActivity_RadioTab main = startApp();
		// slidingMenu is static on the activity, so the test toggles it directly.
		MainActivity_RadioTab.slidingMenu.toggle();
		assertTrue(MainActivity_RadioTab.slidingMenu.isMenuShowing());
		// The first back only closes the open drawer; the second opens the exit dialog.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(MainActivity_RadioTab.slidingMenu.isMenuShowing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		exit.findViewById(R.id.cancelButton).performClick();
		assertFalse(exit.isShowing());
		// After the menu key and then the menu button, the same exit dialog is showing again.
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		main.findViewById(R.id.mainMenuButton).performClick();
		assertTrue(exit.isShowing());
		exit.findViewById(R.id.exitButton).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void drawerShowsLoggedOutHeaderAndOpensSettings() throws Exception {
		MainActivity_RadioTab main = startApp();
		ListView chouti = (ListView) main.findViewById(android.R.id.list);
		// The drawer's list has one row per entry in choutis.
		assertEquals(AdController.getInstance().choutis.size(), chouti.getAdapter().getCount());
		main.findViewById(R.id.left_menu_header).performClick(); // the logged-out prompt
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		ListView menu = (ListView) main.findViewById(R.id.left_menu_list);
		menu.performItemClick(null, 0, 0); // the settings row
		assertEquals(MySettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** The grid after a layout pass on a 720 px wide screen, as the next frame lays it out. */
	static StaggeredGridView laidOut(StaggeredGridView grid) {
		// Measures at exactly 720 × 4000 and lays out, so the grid creates child views that
		// getChildAt can reach. The 4000 px height leaves room for several rows.
		grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 720, 4000);
		return grid;
	}

	/** The title on the grid's card at this position (0 is the focus and stick row). */
	static String title(StaggeredGridView grid, int position) {
		return ((android.widget.TextView) laidOut(grid).getChildAt(position).findViewById(R.id.item_title)).getText().toString();
	}

	static final String CHANGED = "英雄联盟 精彩视频 第1集 新版";

	/** The server's first video gets a new title. */
	static void changeFirstVideo() throws Exception {
		// Replaces the first video's title in the stub server's videos.json with CHANGED.
		changeData("videos.json", videos -> videos.replace("英雄联盟 精彩视频 第1集", CHANGED));
	}

	static StaggeredGridView grid(MainActivity_RadioTab main) {
		// Unwraps the pull-to-refresh container to get the grid inside it.
		return ((PullToRefreshStaggeredGridView) main.findViewById(R.id.lv_common_video)).getRefreshableView();
	}

	@Test
	public void gridShowsFirstPageAndItsClicksOpenTheirScreens() throws Exception {
		MainActivity_RadioTab main = startApp();
		StaggeredGridView grid = grid(main);
		// More than one entry is needed because position 0 is the focus and stick row.
		await("grid filled", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
		assertEquals(2, grid.getColumnCount());
		View card = laidOut(grid).getChildAt(1);
		assertTrue(((android.widget.TextView) card.findViewById(R.id.item_title)).getText().toString().contains("精彩视频"));
		// Each of a card's three targets opens its own screen: the card opens the video, the
		// author area opens the author, the channel label opens the channel.
		card.findViewById(R.id.layout_video_item).performClick();
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), play.getComponent().getClassName());
		card.findViewById(R.id.author_wrapper).performClick();
		assertEquals(AuthorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		card.findViewById(R.id.item_channel).performClick();
		assertEquals(ChannelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedFirstPageShowsRetryThenTheNextStartShowsTheCachedPage() throws Exception {
		// Loads the menu while the server is up, so only the grid's first page fails.
		startApp(); // the menu is in
		StubServer.setDown(true);
		org.robolectric.android.controller.ActivityController<MainActivity_RadioTab> started = Robolectric.buildActivity(MainActivity_RadioTab.class).setup();
		MainActivity_RadioTab main = started.get();
		View empty = main.findViewById(R.id.iv_empty);
		// The finally block brings the server back even if the empty view never appears.
		try {
			await("empty view", () -> empty.getVisibility() == View.VISIBLE);
		} finally {
			StubServer.setDown(false);
		}
		// Reload asks again with the server up, fills the grid and hides the empty view.
		empty.findViewById(R.id.reload).performClick();
		await("grid filled", () -> grid(main).getAdapter() != null && grid(main).getAdapter().getCount() > 1);
		assertEquals(View.GONE, empty.getVisibility());
		started.pause().stop().destroy(); // the page is kept for the next start
		// With the server down again, a new start must show the page kept from the previous run.
		StubServer.setDown(true);
		try {
			MainActivity_RadioTab again = (MainActivity_RadioTab) next(new Intent(RuntimeEnvironment.getApplication(), MainActivity_RadioTab.class));
			assertTrue(grid(again).getAdapter().getCount() > 1);
		} finally {
			StubServer.setDown(false);
		}
	}

	@Test
	public void pullDownReloadsAndPullUpShowsHeldBackVideos() throws Exception {
		MainActivity_RadioTab main = startApp();
		StaggeredGridView grid = grid(main);
		await("grid filled", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
		int shown = grid.getAdapter().getCount();
		// Calls the screen's own refresh listener instead of driving the touch gesture.
		PullToRefreshBase.OnRefreshListener2<StaggeredGridView> pull = refreshListener(main.findViewById(R.id.lv_common_video));
		// Pulling up shows videos the first page held back, so the count grows.
		pull.onPullUpToRefresh(null);
		await("more shown", () -> grid.getAdapter().getCount() > shown);
		changeFirstVideo();
		// Clears the last toast, so the await below sees only the reload's toast.
		ShadowToast.reset();
		pull.onPullDownToRefresh(null);
		await("reloaded", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(main.getString(R.string.updateOK), ShadowToast.getTextOfLatestToast());
		// The reload brought the rewritten title into the first card.
		assertEquals(CHANGED, title(grid, 1));
	}

	/** The listener the screen set on its pull-to-refresh view (what a pull calls). */
	@SuppressWarnings("unchecked")
	public static <T extends View> PullToRefreshBase.OnRefreshListener2<T> refreshListener(View pullView) throws Exception {
		// Reads the private mOnRefreshListener2 field of PullToRefreshBase. It returns null if no
		// listener was set; the cast is unchecked.
		java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		return (PullToRefreshBase.OnRefreshListener2<T>) f.get(pullView);
	}

	@Test
	public void launchCheckOpensTheUpdateScreenForANewerVersion() throws Exception {
		// Installs versionCode 0, so the launch check finds the server's 1.0 newer.
		PackageInfo installed = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.privetix.android", 0);
		installed.versionCode = 0;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		MainActivity_RadioTab main = startApp();
		Intent[] update = new Intent[1];
		// The one-slot array keeps the first started activity across polls.
		await("update screen", () -> update[0] != null || (update[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(UpdateActivityHor.class.getName(), update[0].getComponent().getClassName());
		// The update screen receives the raw version JSON and the APK URL as extras.
		assertTrue(update[0].getStringExtra("json").contains("\"shortversion\":\"1.0\""));
		assertEquals("http://update.gamebox.example/api/2/apps?format=apk", update[0].getStringExtra("url"));
	}
}
