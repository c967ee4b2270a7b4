package com.privetix.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.origamilabs.library.views.StaggeredGridView;
import com.privetix.android.AppTestBase;
import com.privetix.android.R;
import com.privetix.android.activity.MainActivity_RadioTab;
import com.privetix.android.ad.AdController;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.base.RadioTabFragment;
import com.privetix.android.entity.TabInfo;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The other tabs of the main screen (issue 4 a-g), each checked in the tab strip after the launcher. */
public class TabsTest extends AppTestBase {
	MainActivity_RadioTab main;

	@Before
	public void reset() {
		PrivetixApplication.setLoggedIn(false);
		PrivetixApplication.userInfo = null;
		ShadowToast.reset();
	}

	/** Starts the app and checks the tab of this type in the strip; returns its fragment once its view is up. */
	Fragment show(String type) throws Exception {
		if (main == null)
			main = startApp();
		int index = 0;
		while (!((TabInfo) AdController.getInstance().tabs.get(index)).type.equals(type))
			index++;
		((RadioGroup) main.findViewById(R.id.radiogroup)).getChildAt(index).performClick();
		Fragment tab = (Fragment) MainActivity_RadioTab.tabFragments.get(index);
		await("tab " + type + " shown", () -> frame() && tab.isResumed() && tab.getView() != null && tab.getUserVisibleHint());
		return tab;
	}

	/** Lets the clock run a frame (layout, animations). */
	static boolean frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		return true;
	}

	static StaggeredGridView grid(Fragment tab, int refreshId) {
		return (StaggeredGridView) ((PullToRefreshBase<?>) tab.getView().findViewById(refreshId)).getRefreshableView();
	}

	/** Scrolls the grid to its end (up: the bottom) by small drags, then drags the pull-to-refresh view on past it and lets go. */
	static void pull(Fragment tab, int refreshId, boolean up) {
		scroll(tab, refreshId, up);
		drag(tab.getView().findViewById(refreshId), up ? 0.9f : 0.1f, up ? -0.8f : 0.8f);
	}

	/** Small drags (none long enough to pull) until the grid is at its bottom (up) or top. */
	static void scroll(Fragment tab, int refreshId, boolean up) {
		for (int i = 0; i < 200 && grid(tab, refreshId).canScrollVertically(up ? 1 : -1); i++) {
			drag(tab.getView().findViewById(refreshId), 0.5f, up ? -0.15f : 0.15f);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		}
	}

	/** A finger put down at this fraction of the view's height and moved by this fraction of it. */
	static void drag(View view, float from, float by) {
		float x = view.getWidth() / 2f, y = view.getHeight() * from, dy = view.getHeight() * by / 10;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + 10 * dy, 0));
	}

	static void awaitToast(String text) throws InterruptedException {
		await("toast " + text, () -> frame() && text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	static int count(StaggeredGridView grid) {
		return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
	}

	/** a: stars in a grid from page 1; pull up appends page 2, then finds no more; pull down reloads page 1. */
	@Test
	public void starsPageBothWays() throws Exception {
		StarFragment stars = (StarFragment) show("2");
		StaggeredGridView grid = grid(stars, R.id.loading_fragment_loading_ptrlistview);
		await("page 1", () -> frame() && grid.getChildCount() == 30);
		assertEquals("明星01", ((TextView) grid.getChildAt(0).findViewById(R.id.star_name)).getText().toString());
		pull(stars, R.id.loading_fragment_loading_ptrlistview, true);
		await("page 2 appended", () -> frame() && grid.getChildCount() == 32);
		pull(stars, R.id.loading_fragment_loading_ptrlistview, true);
		awaitToast(stars.getString(R.string.str_no_more_data_temp));
		pull(stars, R.id.loading_fragment_loading_ptrlistview, false);
		awaitToast("刷新成功");
		assertEquals(30, grid.getChildCount());
	}

	/** a: a failed first load shows the empty view; its retry button asks for page 1 again. */
	@Test
	public void failedFirstLoadOffersRetry() throws Exception {
		main = startApp();
		StarFragment stars = new StarFragment();
		Bundle args = new Bundle();
		args.putParcelable("tabInfo", new TabInfo(new JSONObject().put("id", "999").put("type", "2")
				.put("url", "http://m.videosite.example/mobile/apps/tab_type-2_id-999_appver.html")));
		stars.setArguments(args);
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, stars).commit();
		await("empty view", () -> frame() && stars.getView() != null
				&& stars.getView().findViewById(R.id.loading_fragment_loading_empty_layout).getVisibility() == View.VISIBLE);
		stars.getView().findViewById(R.id.btn_reloading).performClick();
		assertEquals(View.VISIBLE, stars.getView().findViewById(R.id.loading_fragment_loading_layout).getVisibility());
		await("empty view again", () -> frame()
				&& stars.getView().findViewById(R.id.loading_fragment_loading_empty_layout).getVisibility() == View.VISIBLE);
		assertEquals(2, requests("tab_type-2_id-999_appver-a"));
	}

	/** b: logged in, each page asks the user's follow state and the cards show it; a resume asks again; the logout broadcast redraws. */
	@Test
	public void followMarksOfTheLoggedInUser() throws Exception {
		JSONObject user = new org.json.JSONArray(new String(java.nio.file.Files.readAllBytes(StubServer.DATA.resolve("users.json")), "UTF-8")).getJSONObject(0);
		PrivetixApplication.userInfo = new com.privetix.android.entity.UserInfo(user.getJSONObject("info"));
		PrivetixApplication.setLoggedIn(true);
		StarFragment stars = (StarFragment) show("2");
		StaggeredGridView grid = grid(stars, R.id.loading_fragment_loading_ptrlistview);
		await("marks", () -> frame() && grid.getChildCount() == 30 && mark(grid, 1) == View.VISIBLE);
		assertEquals(View.GONE, mark(grid, 0));
		assertEquals(View.VISIBLE, mark(grid, 4));
		assertTrue(StubServer.LOG.contains("GET cstats.example/bus/notify/getNotify.php?bid=1001&rbid=3001,3002,3003,3004,3005,3006,3007,3008,3009,3010,"
				+ "3011,3012,3013,3014,3015,3016,3017,3018,3019,3020,3021,3022,3023,3024,3025,3026,3027,3028,3029,3030,&nomsg=1"));
		// What the pager does with a tab two pages away and on the way back (its smooth scroll does not end under Robolectric).
		int asked = requests("getNotify.php");
		main.getSupportFragmentManager().beginTransaction().detach(stars).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		main.getSupportFragmentManager().beginTransaction().attach(stars).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		await("asked again on resume", () -> frame() && requests("getNotify.php") > asked);
		PrivetixApplication.setLoggedIn(false);
		main.sendBroadcast(new android.content.Intent("LOGIN_ACTION"));
		await("marks gone", () -> frame() && mark(grid(stars, R.id.loading_fragment_loading_ptrlistview), 1) == View.GONE);
	}

	static int mark(StaggeredGridView grid, int position) {
		return grid.getChildAt(position).findViewById(R.id.star_followed).getVisibility();
	}

	static int requests(String part) {
		return (int) served(0, part);
	}

	/** c: articles as rows; pull up finds no more, pull down reloads. */
	@Test
	public void articlesPage() throws Exception {
		GanhuoFragment articles = (GanhuoFragment) show("3");
		StaggeredGridView grid = grid(articles, R.id.main_listView);
		await("articles", () -> frame() && grid.getChildCount() == 4);
		assertEquals("新手入门指南", ((TextView) grid.getChildAt(0).findViewById(R.id.ganhuo_title)).getText().toString());
		pull(articles, R.id.main_listView, true);
		awaitToast(articles.getString(R.string.nomore));
		pull(articles, R.id.main_listView, false);
		awaitToast("刷新成功");
		assertEquals(4, grid.getChildCount());
	}

	/** d: live shows with their status: live now, starting in some days, ended. */
	@Test
	public void liveShowsWithTheirStatus() throws Exception {
		LiveShowFragment live = (LiveShowFragment) show("4");
		StaggeredGridView grid = grid(live, R.id.empty_refresh);
		await("live shows", () -> frame() && grid.getChildCount() == 3);
		assertEquals("直播中", status(grid, 0));
		assertTrue(status(grid, 1), status(grid, 1).matches("\\d+天后"));
		assertEquals("已结束", status(grid, 2));
		pull(live, R.id.empty_refresh, true);
		awaitToast(live.getString(R.string.loaded_at_bottom));
	}

	static String status(StaggeredGridView grid, int position) {
		return ((TextView) grid.getChildAt(position).findViewById(R.id.live_status)).getText().toString();
	}

	/** e: both video tabs load their own page 1 and append page 2 on pull up. */
	@Test
	public void videoTabsPage() throws Exception {
		for (String type : new String[] { "5", "6" }) {
			Fragment videos = show(type);
			int id = "5".equals(type) ? R.id.empty_refresh : R.id.loading_fragment_loading_ptrlistview;
			StaggeredGridView grid = grid(videos, id);
			await("videos of tab " + type, () -> frame() && grid.getChildCount() == 30);
			assertEquals("英雄联盟 精彩视频 第1集", ((TextView) grid.getChildAt(0).findViewById(R.id.star_name)).getText().toString());
			pull(videos, id, true);
			await("page 2 of tab " + type, () -> frame() && grid.getChildCount() == 40);
		}
	}

	/** f: heroes from page 1; pull down reloads, pull up finds no more. */
	@Test
	public void heroesPage() throws Exception {
		HeroFragment heroes = (HeroFragment) show("7");
		StaggeredGridView grid = grid(heroes, R.id.empty_refresh);
		await("heroes", () -> frame() && grid.getChildCount() == 6);
		assertEquals("剑士", ((TextView) grid.getChildAt(0).findViewById(R.id.hero_name)).getText().toString());
		pull(heroes, R.id.empty_refresh, false);
		awaitToast("刷新成功");
		pull(heroes, R.id.empty_refresh, true);
		awaitToast(heroes.getString(R.string.loaded_at_bottom));
	}

	/** g: an appended page keeps the scroll position; the go-to-top button; a tab hidden an hour reloads page 1 when shown, one hidden less does not. */
	@Test
	public void scrollPositionGoToTopAndHourlyReload() throws Exception {
		StarFragment stars = (StarFragment) show("2");
		int ptr = R.id.loading_fragment_loading_ptrlistview;
		StaggeredGridView grid = grid(stars, ptr);
		await("page 1", () -> frame() && grid.getChildCount() == 30);
		scroll(stars, ptr, true);
		int first = grid.getFirstPosition();
		assertTrue(first > 15);
		View top = stars.getView().findViewById(R.id.go_to_top);
		assertEquals(View.VISIBLE, top.getVisibility());
		pull(stars, ptr, true);
		await("page 2 appended", () -> frame() && grid.getChildCount() == 32);
		assertEquals(first, grid.getFirstPosition());
		top.performClick();
		assertEquals(0, grid.getFirstPosition());
		assertEquals(View.GONE, top.getVisibility());

		int pages = requests("tab_type-2_id-102_appver-a");
		show("3");
		show("2");
		settle();
		assertEquals(pages, requests("tab_type-2_id-102_appver-a"));
		show("3");
		new PendingRefreshTask(stars).run();
		show("2");
		awaitToast("刷新成功");
		assertEquals(30, grid.getChildCount());
		assertEquals(pages + 1, requests("tab_type-2_id-102_appver-a"));
	}

	/** The pull-to-refresh view and the empty view of a tab of this type. */
	static int ptr(String type) {
		return "1".equals(type) ? R.id.lv_common_video : "2".equals(type) || "6".equals(type) ? R.id.loading_fragment_loading_ptrlistview
				: "3".equals(type) ? R.id.main_listView : R.id.empty_refresh;
	}

	static int empty(String type) {
		return "2".equals(type) || "6".equals(type) ? R.id.loading_fragment_loading_empty_layout : "3".equals(type) ? R.id.empty_view : R.id.empty;
	}

	/** The load state of a tab that reloads on a pull down (1 while that reload runs, 4 when it ended). */
	static int state(Fragment tab) {
		return tab instanceof RadioTabFragment ? ((RadioTabFragment) tab).viewState : tab instanceof StarFragment ? ((StarFragment) tab).loadMode
				: tab instanceof GanhuoFragment ? ((GanhuoFragment) tab).loadMode : tab instanceof LiveShowFragment ? ((LiveShowFragment) tab).loadState
				: ((HeroFragment) tab).loadState;
	}

	/** A page that is not JSON (a server's error page): a first load shows each tab's empty view; logged in, a pull down that meets one ends. */
	@Test
	public void unreadablePageShowsEmptyViewOrEndsThePull() throws Exception {
		JSONObject user = new org.json.JSONArray(new String(java.nio.file.Files.readAllBytes(StubServer.DATA.resolve("users.json")), "UTF-8")).getJSONObject(0);
		PrivetixApplication.userInfo = new com.privetix.android.entity.UserInfo(user.getJSONObject("info"));
		PrivetixApplication.setLoggedIn(true);
		String page = "<html><body>服务器维护中</body></html>";
		changeData("tabs.json", tabs -> page);
		changeData("videos.json", videos -> page);
		for (String type : new String[] { "2", "3", "4", "5", "6", "7" }) {
			View empty = show(type).getView().findViewById(empty(type));
			await("empty view of tab " + type, () -> frame() && empty.getVisibility() == View.VISIBLE);
		}
		originalData();
		StarFragment stars = (StarFragment) show("2"); // shown again, it loads page 1 again
		StaggeredGridView grid = grid(stars, ptr("2"));
		await("page 1 and its marks", () -> frame() && grid.getChildCount() == 30 && mark(grid, 1) == View.VISIBLE);
		changeData("tabs.json", tabs -> page);
		pull(stars, ptr("2"), false);
		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) stars.getView().findViewById(ptr("2"));
		await("pull down ended", () -> frame() && !pull.isRefreshing());
		assertEquals(30, grid.getChildCount());
	}

	/** A pull down answered after the main screen was closed (the tabs that reload on a pull) is let go. */
	@Test
	public void pullDownAnsweredAfterTheScreenClosed() throws Exception {
		startApp();
		for (String type : new String[] { "1", "2", "3", "4", "7" }) {
			ActivityController<MainActivity_RadioTab> screen = Robolectric.buildActivity(MainActivity_RadioTab.class).setup();
			main = screen.get();
			Fragment tab = show(type);
			await("tab " + type + " loaded", () -> frame() && state(tab) == 4 && count(grid(tab, ptr(type))) > 0);
			drag(tab.getView().findViewById(ptr(type)), 0.1f, 0.8f);
			for (int i = 0; i < 1000 && state(tab) != 1; i++) // until the pull's reload is asked
				shadowOf(Looper.getMainLooper()).runOneTask();
			assertEquals(1, state(tab));
			screen.pause().stop().destroy();
			await("reply of tab " + type, () -> state(tab) == 4);
		}
	}
}
