/*
 * Checks the video page, its full-screen player and the separate stream player under Robolectric.
 * ShadowMediaPlayer plays only streams registered beforehand with a duration. Playback time moves
 * only as the main looper's clock is idled, so play() is how a test lets video run. assertAt
 * allows for the time that passes between reading a position and checking it. Screens are opened
 * from the main grid, from a stick row, through VideoLauncher or by explicit Intent, and moving
 * between page and full screen is done by driving each ActivityController's lifecycle in Android's
 * order.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privetix.android.AppTestBase;
import com.privetix.android.R;
import com.privetix.android.base.AppMediaPlayer;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.db.VideoInfoDbManager;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.util.VideoLauncher;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The video page and the players (issue 7 a, b, c). */
public class PlayerTest extends AppTestBase {

	/** The stream of a video, as Robolectric's player knows it: 60 s, in each CDN form the page may pick. */
	static void registerStream(String flv) {
		// The page may replace "hc" in the URL with entry 2 or entry 5 of the switch array, so all
		// three forms are registered; an unregistered URL would fail to prepare. MediaInfo(60000,
		// 0) gives a 60 s duration and no preparation delay.
		String[] sw = PrivetixApplication.videoSourceSwitchArray;
		for (String url : new String[] { flv, flv.replace("hc", sw[2]), flv.replace("hc", sw[5]) })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	static VideoInfo video(String id) throws Exception {
		// Reads the stub data straight from disk, relative to the working directory. An id that is
		// not in the file fails the test instead of returning null.
		JSONArray all = new JSONArray(new String(Files.readAllBytes(Path.of("stubs", "data", "videos.json")), StandardCharsets.UTF_8));
		for (int i = 0; i < all.length(); i++)
			if (id.equals(all.getJSONObject(i).getString("id")))
				return new VideoInfo(all.getJSONObject(i));
		throw new AssertionError("no video " + id);
	}

	/** Plays on for the given time (the player's clock is the looper's). */
	static void play(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The surface is made, as Android does once the screen shows. */
	static void surfaceCreated(SurfaceView view) {
		// Copies the callback list before calling the callbacks, because a callback may add or
		// remove callbacks while the loop runs.
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(view)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks()))
			callback.surfaceCreated(holder);
	}

	/** The player is at the position it was at (ms) when the looper's clock read since, give or take the time it has played since. */
	static void assertAt(int position, long since, int actual) {
		// Example: position 4000 read when the clock showed 10000 ms and checked at 10300 ms means
		// actual must lie between 4000 and 4300.
		assertTrue(actual + " at " + position, actual >= position && actual <= position + SystemClock.uptimeMillis() - since);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The main grid's video cards (their clickable areas) in order. */
	static void cards(View v, List<View> into) {
		// The walk is depth-first, so cards come in layout order. Only item views tagged with a
		// VideoInfo count, which skips item views that have no video set yet.
		if (v.getId() == R.id.layout_video_item && v.getTag() instanceof VideoInfo)
			into.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				cards(((ViewGroup) v).getChildAt(i), into);
	}

	static boolean inHistory(Activity a, String id) {
		VideoInfoDbManager db = new VideoInfoDbManager(a);
		try {
			// getAllVideos yields plain Objects, which are cast one by one. The finally block
			// closes the database whether the id is found early or not.
			for (Object o : db.getAllVideos())
				if (id.equals(((VideoInfo) o).id))
					return true;
			return false;
		} finally {
			db.close();
		}
	}

	@Test
	public void aMainGridCardOpensTheVideoPageWhichPlaysIsInHistoryAndGoesFullScreenAndBack() throws Exception {
		MainActivity_RadioTab main = startApp();
		View grid = main.findViewById(R.id.lv_common_video);
		List<View> cards = new ArrayList<>();
		// The list is cleared on each poll because the grid may still be filling; the first card
		// found is the one the test opens.
		await("main grid filled", () -> {
			cards.clear();
			cards(grid, cards);
			return !cards.isEmpty();
		});
		VideoInfo info = (VideoInfo) cards.get(0).getTag();
		registerStream(info.flv);
		cards.get(0).performClick();

		ActivityController<VideoDetailActivity> pageScreen = started(main, VideoDetailActivity.class);
		VideoDetailActivity page = pageScreen.get();
		AppMediaPlayer player = page.mediaPlayer;
		await("video playing", () -> player.state == 3 && player.isPlaying());
		assertEquals(info.title, text(page, R.id.video_detail_title));
		assertTrue("in watch history", inHistory(page, info.id));

		play(4000);
		int before = player.getCurrentPosition();
		long beforeTime = SystemClock.uptimeMillis();
		assertTrue(before >= 4000);
		// The click starts full screen. The page is paused before the new screen is set up and
		// stopped after it, the order Android uses when one screen covers another.
		page.findViewById(R.id.video_detail_full_screen).performClick();
		pageScreen.pause();
		ActivityController<FullScreenVideoPlayActivity> fullScreen = started(page, FullScreenVideoPlayActivity.class);
		FullScreenVideoPlayActivity full = fullScreen.get();
		pageScreen.stop();
		assertEquals(info.title, text(full, R.id.play_video_title));
		surfaceCreated(full.surfaceView);
		// The test keeps reading the page's player object, so the full screen must continue that
		// same playback from about the position left on the page.
		await("full screen goes on from the page's position", () -> player.isPlaying() && !full.findViewById(R.id.video_play_loading).isShown());
		assertAt(before, beforeTime, player.getCurrentPosition());

		play(3000);
		int leftAt = player.getCurrentPosition();
		long leftTime = SystemClock.uptimeMillis();
		full.findViewById(R.id.video_back).performClick();
		assertTrue(full.isFinishing());
		// The page's receiver may hear the broadcast before the finishing screen is paused.
		settle();
		// Next the finishing screen is paused, the page restarted and resumed, and only then is
		// the full screen stopped and destroyed, Android's order when a screen is left.
		fullScreen.pause();
		pageScreen.restart().resume();
		fullScreen.stop().destroy();
		// Back on the page, the player must still be in state 3, playing, from about where the
		// full screen left off.
		assertEquals(3, player.state);
		assertTrue(player.isPlaying());
		assertAt(leftAt, leftTime, player.getCurrentPosition());
	}

	/** Starts, as Android would, the activity that the given one started last, and keeps its controller. */
	static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
		// Fails when the last started activity is not of the expected class; setup() then takes
		// the new activity through create, start and resume.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	@Test
	public void aStickRowPlaysAVideoByIdAndAnUnknownIdIsReported() throws Exception {
		MainActivity_RadioTab main = startApp();
		// The first stick row of the main grid names video 5002 by id only.
		View[] stick = new View[1];
		// The view is assigned through a one-element array because a lambda cannot assign a local
		// variable. The row is looked up again on every poll until it has children.
		await("stick rows shown", () -> (stick[0] = main.findViewById(R.id.stick_layout)) != null
				&& ((ViewGroup) stick[0]).getChildCount() > 0);
		registerStream(video("5002").flv);
		((ViewGroup) stick[0]).getChildAt(0).performClick();

		VideoDetailActivity page = (VideoDetailActivity) next(main);
		await("video asked by id and playing", () -> page.mediaPlayer.state == 3);
		assertEquals(video("5002").title, text(page, R.id.video_detail_title));
		// A count above zero shows that the page fetched the card by its id from the stub server.
		assertTrue(served(0, "getCardById_cid-5002.html") > 0);
		assertTrue(inHistory(page, "5002"));
		page.finish();

		// An id the stub server has no card for: the page still opens, but it must toast the load
		// error, leave the title empty and save nothing to history.
		VideoLauncher.playById(main, "9999");
		VideoDetailActivity none = (VideoDetailActivity) next(main);
		await("unknown id reported", () -> none.getString(R.string.video_load_error).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(none, R.id.video_detail_title));
		assertFalse(inHistory(none, "9999"));
	}

	@Test
	public void fullScreenSeeksPausesShowsCaptionsAtTheirTimesAndLeavesOnBackTwice() throws Exception {
		VideoInfo info = video("5002");
		registerStream(info.flv);
		// Opens the page directly with a VideoInfo extra, without going through the main grid.
		Intent open = new Intent(PrivetixApplication.getInstance(), VideoDetailActivity.class).putExtra("VideoInfo", info);
		VideoDetailActivity page = (VideoDetailActivity) next(open);
		AppMediaPlayer player = page.mediaPlayer;
		await("video playing", () -> player.state == 3);
		page.findViewById(R.id.video_detail_full_screen).performClick();
		FullScreenVideoPlayActivity full = (FullScreenVideoPlayActivity) next(page);
		surfaceCreated(full.surfaceView);
		assertEquals(full.getString(R.string.spp_high), text(full, R.id.video_quality));

		// The bars hide after 2 s; the caption shows from its time for its stay (seconds), then goes.
		play(2100);
		assertFalse(full.controlsVisible);
		// 2.1 s plus 3 s puts playback past the 5 s caption time; 3.5 s more passes its stay, and
		// 2 s more reaches the 10 s caption.
		play(3000);
		TextView caption = (TextView) full.findViewById(R.id.video_subtitles);
		await("summary caption at 5 s", () -> info.summary.equals(caption.getText().toString()));
		assertEquals(View.VISIBLE, caption.getVisibility());
		play(3500);
		await("caption gone after its stay", () -> caption.getText().length() == 0);
		play(2000);
		await("marked caption at 10 s", () -> info.authorName.equals(caption.getText().toString()));
		// 0xffff0000 is opaque red in ARGB, the colour the marked caption's span must have.
		ForegroundColorSpan[] red = ((Spanned) caption.getText()).getSpans(0, caption.length(), ForegroundColorSpan.class);
		assertEquals(0xffff0000, red[0].getForegroundColor());

		// The seek bar's share of the duration: 500 of 1000 is 30 s.
		SeekBar seekBar = (SeekBar) full.findViewById(R.id.video_play_seekbar);
		seekBar.setProgress(500);
		long seekTime = SystemClock.uptimeMillis();
		// Setting the progress alone does not seek; the stop-tracking callback, called here by
		// hand, does. 500 / 1000 × 60000 ms gives the 30000 ms position checked below.
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		settle();
		assertAt(30000, seekTime, player.getCurrentPosition());
		assertFalse(full.findViewById(R.id.video_play_loading).isShown());

		full.findViewById(R.id.video_pause).performClick();
		// Pause must put the player in state 4, and play must return it to state 3.
		assertEquals(4, player.state);
		assertFalse(player.isPlaying());
		full.findViewById(R.id.video_play).performClick();
		assertEquals(3, player.state);
		assertTrue(player.isPlaying());

		// Back once warns; twice leaves, telling the page the state and position.
		play(1000);
		int position = player.getCurrentPosition();
		full.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(full.getString(R.string.tip_exit_video), ShadowToast.getTextOfLatestToast());
		assertFalse(full.isFinishing());
		full.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(full.isFinishing());
		// Keeps the last "form_full_screen" broadcast. Its extras must hold state 3 and the
		// position read just before Back, which is unchanged because no looper time passed in
		// between.
		Intent sent = null;
		for (Intent i : shadowOf(PrivetixApplication.getInstance()).getBroadcastIntents())
			if ("form_full_screen".equals(i.getAction()))
				sent = i;
		assertNotNull(sent);
		assertEquals(3, sent.getIntExtra("mediaPlayerPreStatus", -1));
		assertEquals(position, sent.getIntExtra("currentPosition", -1));
	}

	@Test
	public void streamPlayerPlaysItsIntentSeeksPausesShowsCaptionsAndLeavesOnBackTwice() throws Exception {
		VideoInfo info = video("5003");
		registerStream(info.flv);
		// The stream player takes plain extras rather than a VideoInfo.
		Intent intent = new Intent(PrivetixApplication.getInstance(), VideoPlayActivity.class).putExtra("flv", info.flv)
				.putExtra("title", info.title).putExtra("videoIntroduction", info.summary)
				.putExtra("quality", info.quality).putExtra("infoFile", info.infoFile);
		ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
		VideoPlayActivity activity = controller.get();
		// Ready means all three hold at once: playing, seek bar enabled and loading bar hidden.
		await("connected", () -> activity.player.isPlaying() && activity.progressSeekBar.isEnabled()
				&& !activity.findViewById(R.id.loadingBar).isShown());
		assertEquals(info.title, text(activity, R.id.txtTitle));

		// At least 6.6 s played shows as "00:06", so the display drops the part after whole
		// seconds; the 60 s stream shows as "01:00" in total.
		play(6600);
		assertEquals("00:06", text(activity, R.id.txtTimeBgn));
		assertEquals("01:00", text(activity, R.id.txtTImeTotal));
		await("summary caption at 5 s", () -> info.summary.equals(text(activity, R.id.txtLockMessgae)));

		// This seek bar counts in milliseconds, so 20000 is the 20 s position, unlike the
		// 1000-step bar of the full screen.
		activity.progressSeekBar.setProgress(20000);
		long seekTime = SystemClock.uptimeMillis();
		shadowOf(activity.progressSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.progressSeekBar);
		settle();
		assertAt(20000, seekTime, activity.player.getTime());

		activity.findViewById(R.id.btnPause).performClick();
		assertFalse(activity.player.isPlaying());
		activity.findViewById(R.id.btnPlay).performClick();
		assertTrue(activity.player.isPlaying());
		// Another screen over it: the stream stops playing.
		controller.pause();
		assertFalse(activity.player.isPlaying());
		controller.resume();

		// The first Back only shows the exit message; the second one finishes the screen.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(activity.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void streamPlayerThatCannotPlaySaysSoAndCloses() throws Exception {
		Intent intent = new Intent(PrivetixApplication.getInstance(), VideoPlayActivity.class)
				.putExtra("flv", "http://hc.videosite.example/flv/missing.flv");
		// Makes preparing this source throw an IOException; the player must then toast the play
		// error and finish.
		ShadowMediaPlayer.addException(DataSource.toDataSource("http://hc.videosite.example/flv/missing.flv"),
				new java.io.IOException("not found"));
		VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
		settle();
		assertEquals(activity.getString(R.string.video_play_error), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
