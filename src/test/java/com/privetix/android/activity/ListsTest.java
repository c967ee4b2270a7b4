package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.privetix.android.AppTestBase;
import com.privetix.android.R;
import com.privetix.android.ad.AdController;
import com.privetix.android.adapter.VideoGridAdapter;
import com.privetix.android.entity.ChoutiInfo;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.fragment.SlidingMenuListFragment;
import com.privetix.android.receiver.DownloadOnCompleteReceiver;
import com.privetix.android.service.DownloadFileService;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import stubserver.StubServer;

/** The list screens of the drawer entries and the video cards (issue 8 a-f). */
public class ListsTest extends AppTestBase {
	@After
	public void serverUp() {
		StubServer.setDown(false);
	}

	/** Starts the app and clicks its first drawer row of this type; returns the main screen. */
	static MainActivity_RadioTab drawer(String type) throws Exception {
		return click(startApp(), type);
	}

	static MainActivity_RadioTab click(MainActivity_RadioTab main, String type) {
		SlidingMenuListFragment menu = (SlidingMenuListFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		ListView list = menu.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (type.equals(((ChoutiInfo) AdController.getInstance().choutis.get(i)).type)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return main;
			}
		throw new AssertionError("no drawer entry of type " + type);
	}

	/** The grid card of the given position's video (position 0 is the focus and stick row). */
	static View card(GameActivity game, int position) {
		return game.adapter.getView(position, null, game.gridView);
	}

	static boolean requested(String part) {
		return served(0, part) > 0;
	}

	@Test
	public void gameChannelShowsItsFirstPageThenTheHeldBackItemsAndTheCachedCopyNextTime() throws Exception {
		Intent open = shadowOf(drawer("9")).getNextStartedActivity();
		GameActivity game = (GameActivity) next(open);
		await("first page shown", () -> game.videoItems.size() > 0);
		assertTrue(requested("/mobile/apps/channel_id-209_appver-a"));
		// 14 videos of game 1064: six shown on a first visit, the rest held back with the focus and stick rows.
		assertEquals(6, game.videoItems.size());
		assertEquals(8, game.pendingItems.size());
		assertEquals(3, game.focusItems.size());
		assertEquals(2, game.stickItems.size());
		assertEquals("游戏视频", game.channelName);
		for (Object v : game.videoItems)
			assertEquals("1064", ((VideoInfo) v).gameId);
		new RefreshListener(game).onPullUpToRefresh(game.pullRefreshView);
		assertEquals(14, game.videoItems.size());
		// The next visit shows the cached copy at once, and keeps it when the same page comes again.
		GameActivity again = (GameActivity) next(open);
		assertEquals(14, again.videoItems.size());
		assertEquals(4, again.loadMode);
		assertEquals(View.VISIBLE, again.pullRefreshView.getVisibility());
		settle();
		assertEquals(View.VISIBLE, again.pullRefreshView.getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.empty_list_view).getVisibility());
		// The visit after a change shows the copy, then the changed page in its place.
		SplashMainTest.changeFirstVideo();
		GameActivity changed = (GameActivity) next(open);
		await("changed page in", () -> SplashMainTest.CHANGED.equals(((VideoInfo) changed.videoItems.get(0)).title));
		assertEquals(SplashMainTest.CHANGED, SplashMainTest.title(changed.gridView, 1));
	}

	@Test
	public void aDragUpTheFocusSlidesScrollsTheGameChannel() throws Exception {
		GameActivity game = (GameActivity) next(drawer("9"));
		await("first page laid out", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return game.gridView.getChildCount() > 1 && game.gridView.getHeight() > 0;
		});
		View slides = game.gridView.getChildAt(0).findViewById(R.id.focus_pager);
		int[] at = new int[2];
		slides.getLocationInWindow(at);
		float x = at[0] + slides.getWidth() / 2f, y = at[1] + slides.getHeight() / 2f;
		// The finger goes up the screen, drifting a little to the right.
		View window = game.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + i, y - i * 6, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + 10, y - 60, 0));
		assertTrue(game.gridView.getScrollY() > 0);
	}

	@Test
	public void closingTheGameChannelStopsItsFocusSlidesTimer() throws Exception {
		Intent open = shadowOf(drawer("9")).getNextStartedActivity();
		ActivityController<GameActivity> started = Robolectric.buildActivity(GameActivity.class, open).setup();
		GameActivity game = started.get();
		await("first page shown", () -> game.videoItems.size() > 0);
		SplashMainTest.laidOut(game.gridView); // the focus slides turn every 7 s
		// The slides' timer shows its thread to a task it runs at once (the main screen's tabs start timers too).
		Field focusTimer = VideoGridAdapter.class.getDeclaredField("focusTimer");
		focusTimer.setAccessible(true);
		CompletableFuture<Thread> thread = new CompletableFuture<>();
		((Timer) focusTimer.get(game.adapter)).schedule(new TimerTask() {
			@Override
			public void run() {
				thread.complete(Thread.currentThread());
			}
		}, 0);
		Thread timer = thread.get(2, TimeUnit.SECONDS);
		game.finish();
		started.pause().stop().destroy();
		timer.join(2000);
		assertFalse(timer.isAlive());
	}

	@Test
	public void gameChannelFailingFirstLoadShowsRetryWhichLoadsIt() throws Exception {
		StubServer.setDown(true);
		GameActivity game = (GameActivity) next(drawer("6"));
		View retry = game.findViewById(R.id.get_data_fail_view);
		await("retry view shown", () -> retry.getVisibility() == View.VISIBLE);
		StubServer.setDown(false);
		game.findViewById(R.id.get_data_fail_button).performClick();
		await("list after retry", () -> game.videoItems.size() > 0);
		assertEquals(View.GONE, retry.getVisibility());
		assertEquals(View.VISIBLE, game.pullRefreshView.getVisibility());
	}

	@Test
	public void channelFromTheDrawerAndFromACardsChannelLabel() throws Exception {
		ChannelActivity hot = (ChannelActivity) next(drawer("1"));
		await("drawer channel filled", () -> hot.videoItems.size() > 0);
		assertTrue(requested("/mobile/apps/channel_id-201_appver-a"));
		VideoInfo first = (VideoInfo) hot.videoItems.get(0);
		card(hot, 1).findViewById(R.id.item_channel).performClick();
		ChannelActivity game = (ChannelActivity) next(hot);
		await("game channel filled", () -> game.videoItems.size() > 0);
		assertEquals(first.gameName, game.channelName);
		for (Object v : game.videoItems)
			assertEquals(first.gameId, ((VideoInfo) v).gameId);
	}

	@Test
	public void authorFromACardListsTheAuthorsVideosAndItsSearchButtonOpensSearch() throws Exception {
		ChannelActivity hot = (ChannelActivity) next(drawer("1"));
		await("drawer channel filled", () -> hot.videoItems.size() > 0);
		VideoInfo first = (VideoInfo) hot.videoItems.get(0);
		card(hot, 1).findViewById(R.id.author_wrapper).performClick();
		AuthorActivity author = (AuthorActivity) next(hot);
		await("author's videos", () -> author.videoListData.size() > 0);
		assertTrue(requested("/api/user.php?action=card&key=YOUR_USER_API_KEY&bid=" + first.bid));
		for (Object v : author.videoListData)
			assertEquals(first.bid, ((VideoInfo) v).bid);
		assertEquals(View.VISIBLE, author.refreshLayout.getVisibility());
		author.findViewById(R.id.btn_video_search).performClick();
		assertEquals(SearchKeyWordActivity.class.getName(), shadowOf(author).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void authorFailingLoadShowsTheErrorViewAndRetryFillsIt() throws Exception {
		StubServer.setDown(true);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorActivity.class)
				.putExtra("bid", "1003").putExtra("title", "攻略王").putExtra("gameid", "1065").putExtra("assetid", "0");
		AuthorActivity author = (AuthorActivity) next(intent);
		View error = author.findViewById(R.id.layout_error);
		await("error view", () -> error.getVisibility() == View.VISIBLE);
		StubServer.setDown(false);
		author.findViewById(R.id.btn_retry_error_layout).performClick();
		await("videos after retry", () -> author.videoListData.size() > 0);
		assertEquals(View.GONE, error.getVisibility());
	}

	@Test
	public void idolVideosListTheFollowedAuthorsVideosOrTheErrorViewForNone() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		IdolActivity idol = (IdolActivity) next(new Intent(app, IdolActivity.class).putExtra("user", "1002"));
		await("idol videos", () -> idol.videoList.size() > 0);
		assertEquals(26, idol.videoList.size());
		assertEquals(26, idol.listView.getAdapter().getCount() - idol.listView.getHeaderViewsCount() - idol.listView.getFooterViewsCount());
		IdolActivity none = (IdolActivity) next(new Intent(app, IdolActivity.class).putExtra("user", "9999"));
		await("error view for no idols", () -> none.findViewById(R.id.loading_failed_layout).getVisibility() == View.VISIBLE);
	}

	@Test
	public void idolRefreshButtonLoadsTheVideosAgain() throws Exception {
		IdolActivity idol = (IdolActivity) next(new Intent(RuntimeEnvironment.getApplication(), IdolActivity.class).putExtra("user", "1002"));
		await("idol videos", () -> idol.videoList.size() > 0);
		int before = StubServer.LOG.size();
		idol.getSupportActionBar().getCustomView().findViewById(R.id.action_refresh_btn).performClick();
		await("asked again", () -> served(before, "video_action-idolVideo_user-1002") == 1 && idol.viewState == 4);
		assertEquals(26, idol.videoList.size());
	}

	@Test
	public void recommendedAppsListAndATapDownloadsTheApp() throws Exception {
		RecommendInstallActivity apps = (RecommendInstallActivity) next(drawer("4"));
		await("apps listed", () -> apps.dataStore.size() == 3);
		assertEquals(1, apps.items.size());
		com.privetix.android.adapter.RecommendAdapter adapter = (com.privetix.android.adapter.RecommendAdapter)
				((com.origamilabs.library.views.StaggeredGridView) apps.pullGridView.getRefreshableView()).getAdapter();
		assertEquals(4, adapter.getCount());
		while (shadowOf(apps).getNextStartedService() != null)
			;
		adapter.getView(2, null, apps.pullGridView.getRefreshableView()).findViewById(R.id.app_action).performClick();
		Intent download = shadowOf(apps).getNextStartedService();
		assertEquals(DownloadFileService.class.getName(), download.getComponent().getClassName());
		assertEquals("http://www.gamevideo.example/apps/gamebox.apk", download.getStringExtra("fileUrl"));
		// Run as Android would: the file arrives whole.
		Robolectric.buildService(DownloadFileService.class, download).create().startCommand(0, 1);
		File apk = new File(download.getStringExtra("filePath"), "游戏盒子.apk");
		await("apk downloaded", () -> apk.length() == "PK\u0003\u0004/apps/gamebox.apk".length());
	}

	@Test
	public void drawerAppEntryDownloadsAndInstallsOrLaunchesAnInstalledApp() throws Exception {
		MainActivity_RadioTab main = drawer("8");
		DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager shadow = shadowOf(dm);
		assertEquals(1, shadow.getRequestCount());
		long id = -1;
		for (long i = 0; i < 10 && id < 0; i++)
			if (shadow.getRequest(i) != null)
				id = i;
		assertEquals("http://www.videosite.example/apps/helper.apk", shadowOf(shadow.getRequest(id)).getUri().toString());
		shadowOf(shadow.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		new DownloadOnCompleteReceiver().onReceive(main,
				new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Once installed, the entry launches the app instead.
		PackageInfo helper = new PackageInfo();
		helper.packageName = "com.privetix.helper";
		shadowOf(main.getPackageManager()).installPackage(helper);
		android.content.ComponentName launcher = new android.content.ComponentName("com.privetix.helper", "com.privetix.helper.Main");
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(launcher,
				new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
		click(main, "8");
		assertEquals(1, shadow.getRequestCount());
		assertEquals("com.privetix.helper", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
	}
}
