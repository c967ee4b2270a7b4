/*
 * Covers the search screen, the results screen and the watch-history screen under Robolectric
 * against the stub server. A test may take the server down with setDown, and the @After brings it
 * back up so the next test never starts with it down. Search is opened from the main title bar,
 * and it starts the results screen for a result. The tests therefore read
 * getNextStartedActivityForResult and hand results back with receiveResult. Paging is driven by
 * calling the private pull-to-refresh listener through reflection, and the history test reads the
 * screen's private timer the same way.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.privetix.android.AppTestBase;
import com.privetix.android.R;
import com.privetix.android.db.VideoInfoDbManager;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.view.KeywordsFlow;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Search and watch history from the main screen's title bar (issue 6). */
public class SearchHistoryTest extends AppTestBase {
	@After
	public void serverUp() {
		StubServer.setDown(false);
	}

	/**
	 * Starts the app afresh on each call and opens search from the title bar's search button.
	 */
	private static SearchKeyWordActivity openSearch() throws Exception {
		MainActivity_RadioTab main = startApp();
		main.findViewById(R.id.main_title_search).performClick();
		return (SearchKeyWordActivity) next(main);
	}

	@Test
	public void hotKeywordsShowAndATapSearchesIt() throws Exception {
		// With the server down the hot keywords fail to load and the error panel shows. After the
		// server is back up, retry must hide the panel and show three keywords.
		StubServer.setDown(true);
		SearchKeyWordActivity search = openSearch();
		await("error panel", () -> search.findViewById(R.id.error_panel).getVisibility() == View.VISIBLE);
		StubServer.setDown(false);
		search.findViewById(R.id.retry_button).performClick();
		KeywordsFlow flow = (KeywordsFlow) search.findViewById(R.id.hotKeywordsFlow);
		await("keywords shown", () -> flow.getVisibility() == View.VISIBLE && flow.getChildCount() == 3);
		assertEquals(View.GONE, search.findViewById(R.id.error_panel).getVisibility());
		TextView word = (TextView) flow.getChildAt(0);
		word.performClick();
		// A keyword tap starts SearchResultActivity for a result, passing the tapped word as the
		// "keyword" extra.
		Intent result = shadowOf(search).getNextStartedActivityForResult().intent;
		assertEquals(SearchResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(word.getText().toString(), result.getStringExtra("keyword"));
	}

	@Test
	public void typedSearchChecksClearsAndTakesBackTheResultKeyword() throws Exception {
		SearchKeyWordActivity search = openSearch();
		EditText input = (EditText) search.findViewById(R.id.input1);
		// With the field empty, a search only toasts a prompt.
		search.findViewById(R.id.search).performClick();
		assertEquals(search.getString(R.string.please_enter_search_keywords), ShadowToast.getTextOfLatestToast());
		input.setText("攻略王");
		assertEquals(View.VISIBLE, search.clearButtonView.getVisibility());
		search.findViewById(R.id.search).performClick();
		Intent result = shadowOf(search).getNextStartedActivityForResult().intent;
		assertEquals("攻略王", result.getStringExtra("keyword"));
		search.findViewById(R.id.clearButton).performClick();
		assertEquals("", input.getText().toString());
		assertEquals(View.GONE, search.clearButtonView.getVisibility());
		// Result code 20 with a "resultKeyWord" extra hands the keyword back from the results
		// screen, and it fills the input.
		shadowOf(search).receiveResult(result, 20, new Intent().putExtra("resultKeyWord", "英雄联盟"));
		assertEquals("英雄联盟", input.getText().toString());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void resultsPageOnAndANewKeywordReplacesThem() throws Exception {
		SearchKeyWordActivity search = openSearch();
		((EditText) search.findViewById(R.id.input1)).setText("精彩视频");
		search.findViewById(R.id.search).performClick();
		SearchResultActivity results = (SearchResultActivity) next(shadowOf(search).getNextStartedActivityForResult().intent);
		// The stub returns 40 hits: the first load shows 30, and the refresh appends the remaining
		// 10.
		await("first page", () -> results.videoList.size() == 30);
		assertEquals("共搜索到40个作品", results.resultCountText.getText().toString());
		// The refresh listener is a private field of PullToRefreshBase, so it is read through
		// reflection and called the way a pull would call it.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		f.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener<com.origamilabs.library.views.StaggeredGridView>) f.get(results.resultListView)).onRefresh(results.resultListView);
		await("second page", () -> results.videoList.size() == 40);

		((EditText) results.findViewById(R.id.input1)).setText("攻略王");
		results.findViewById(R.id.search).performClick();
		await("replaced", () -> results.videoList.size() == 13);
		assertEquals("共搜索到13个作品", results.resultCountText.getText().toString());
		((EditText) results.findViewById(R.id.input1)).setText("没有这个");
		results.findViewById(R.id.search).performClick();
		await("empty panel", () -> results.findViewById(R.id.empty_panel).getVisibility() == View.VISIBLE);
		assertEquals(0, results.videoList.size());
	}

	@Test
	public void historyListsSavedVideosAndEmptiesOnConfirm() throws Exception {
		// Saves two rows before the app starts, so the history screen finds them when it loads.
		VideoInfoDbManager db = new VideoInfoDbManager(RuntimeEnvironment.getApplication());
		for (String id : new String[] {"5001", "5002"}) {
			VideoInfo v = new VideoInfo();
			v.id = id;
			v.title = "视频" + id;
			db.saveVideo(v);
		}
		db.close();
		MainActivity_RadioTab main = startApp();
		main.findViewById(R.id.main_title_history).performClick();
		ActivityController<HistoryActivity> screen = Robolectric.buildActivity(HistoryActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		HistoryActivity history = screen.get();
		await("history shown", () -> history.historyItems.size() == 2);
		assertEquals("视频5001", ((VideoInfo) history.historyItems.get(0)).title); // the table's order (getAllVideos)
		assertEquals(View.GONE, history.emptyText.getVisibility());
		ImageButton delete = (ImageButton) history.findViewById(R.id.action_search_btn);
		assertNull(delete.getDrawable()); // the delete states alone, no search icon over them
		assertTrue(delete.getBackground() instanceof StateListDrawable);
		// Delete first asks for confirmation; only the confirm button empties both the list and
		// the database table.
		delete.performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.confirm_btn).performClick();
		await("emptied", () -> history.historyItems.size() == 0);
		assertFalse(ask.isShowing());
		assertEquals(View.VISIBLE, history.emptyText.getVisibility());
		assertTrue(new VideoInfoDbManager(RuntimeEnvironment.getApplication()).getAllVideos().isEmpty());
		// Back: the hourly reload that the stop set up goes with the screen
		history.onBackPressed();
		screen.pause().stop().destroy();
		// Once the screen is destroyed, scheduling on its timer must throw IllegalStateException,
		// which java.util.Timer does after it has been cancelled; a timer that is still live would
		// accept the task and the test fails.
		Field timer = HistoryActivity.class.getDeclaredField("timer");
		timer.setAccessible(true);
		try {
			((Timer) timer.get(history)).schedule(new TimerTask() {
				public void run() {
				}
			}, 1000);
			fail("the reload timer outlives the screen");
		} catch (IllegalStateException cancelled) {
		}
	}
}
