/*
 * Full-screen playback screen that wires the application's shared player, a seek bar and two
 * timers to its views, and hands the player back by broadcast when it closes. onCreate must run
 * setContentView, findViews and readIntentExtras before initPlayer, because the listeners and
 * timers created there work on views found by findViews. initPlayer schedules a progress task
 * every 200 ms. loadSubtitles starts a second 200 ms task only when it finds cues, and
 * updateSubtitle passes text to subtitleHandler by message instead of touching views. The integer
 * mediaPlayer.state is set to 3 on play and to 4 on every pause path, and it leaves in the exit
 * broadcast and in saved instance state.
 */
package com.privetix.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.base.AppMediaPlayer;
import com.privetix.android.entity.CaptionInfo;
import com.privetix.android.util.AppLogger;
import com.privetix.android.util.ShareUtils;
import com.privetix.android.util.SubtitleColorParser;
import com.stats.agent.Analytics;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Full-screen player that drives the media player shared through PrivetixApplication. On exit it does
 * not release the player; it sends the player's state and position back by broadcast.
 */
public class FullScreenVideoPlayActivity extends SherlockActivity implements View.OnClickListener {

	SurfaceView surfaceView;
	TextView subtitleView;
	RelativeLayout rootLayout;
	private RelativeLayout bottomBar,controlLayer;
	private ProgressBar loadingProgressBar;
	private ImageView backButton, lockButton, shareButton, playButton, pauseButton;
	private RelativeLayout topBar;
	TextView currentTimeView;
	private TextView durationView,titleView,introView,qualityView;
	SeekBar seekBar;

	AppMediaPlayer mediaPlayer;

	String videoUrl,privetixFlvUrl;
	private String videoTitle,videoIntroduction,videoQuality,infoFileUrl;
	
	/**
	 * CaptionInfo cues in document order, built only by loadSubtitles; updateSubtitle reads it
	 * with no null or size check.
	 */
	private ArrayList subtitles;
	/**
	 * Both timers are cancelled and nulled in onDestroy; subtitleTimer stays null when no cues
	 * were loaded.
	 */
	private Timer subtitleTimer, progressTimer;
	
	/**
	 * Records whether showControls or hideControls ran last, so a tap on the surface toggles
	 * between them.
	 */
	boolean controlsVisible = true;
	boolean pausedOnPause = false;
	int startPosition;
	Button letvSwitchButton = null;

	protected boolean fromZhanwai = false;
	
	@SuppressLint("HandlerLeak")
	private Handler subtitleHandler = new SubtitleHandler(this);

	/**
	 * Renders milliseconds as two-digit minutes and seconds, with minutes wrapping at 60:
	 * 3,723,000 ms gives "02:03". Any formatting exception falls back to "00:00".
	 */
	private String formatTime(long millis) {
		String ret = "00:00";

		try {
			ret = MessageFormat.format(
					"{0,number,00}:{1,number,00}",
					(millis / 1000 / 60) % 60, millis / 1000 % 60);
		} catch (Exception e) {

		}

		return ret;
	}
	
	/**
	 * pausedAfterActivityOnPause is set in onPause and survives recreation through
	 * onSaveInstanceState and restoreState; paused follows onPause and onResume.
	 */
	public boolean pausedAfterActivityOnPause=false;
	public boolean paused=false;

	/**
	 * Called once from onCreate after findViews. seekHandler is created here, so it stays null
	 * until this method runs.
	 */
	private void initPlayer() {
		final SurfaceHolder holder = surfaceView.getHolder();
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.addCallback(new SurfaceHolderCallback(this));

		mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));

		mediaPlayer.setOnVideoSizeChangedListener(new PlayerSizeChangedListener(this));
		
		mediaPlayer.setOnBufferingUpdateListener(new PlayerBufferingListener(this));
		
		mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
		
		mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
		
		seekHandler = new SeekHandler(this);
		mediaPlayer.setOnInfoListener(new PlayerInfoListener(this));
		
		seekBar.setOnSeekBarChangeListener(new FullScreenSeekBarListener(this));
		
		mediaPlayer.setOnSeekCompleteListener(new PlayerSeekCompleteListener(this));
		// The task first runs with no delay, then every 200 ms on the Timer's own background
		// thread until onDestroy cancels it.
		progressTimer = new Timer();
		progressTimer.schedule(
				new ProgressTimerTask(this), 0, 200);
	}
	
	/**
	 * Scales the position onto the seek bar: current 30,000 of total 120,000 with max 100 gives
	 * progress 25. The float division keeps the fraction before the cast to int.
	 */
	final void updateProgress(int current, int total) {
		currentTimeView.setText(formatTime(current));
		durationView.setText(formatTime(total));
		int max = seekBar.getMax();
		seekBar.setProgress((int)((float)current / total * max));
	}

	Handler seekHandler;
	
	/**
	 * Takes the quality extra as a decimal string. Codes 12 to 15 each set a label resource; any
	 * other number leaves qualityView unchanged, and null or empty skips the method.
	 */
	private void showQuality(String videoQuality){
		if(videoQuality != null && !"".equals(videoQuality)){
			int quality = Integer.valueOf(videoQuality);
			switch(quality){
			case 12:
				qualityView.setText(getString(R.string.spp_high));
				break;
			case 13:
				qualityView.setText(getString(R.string.spp_720));
				break;
			case 14:
				qualityView.setText(getString(R.string.spp_1080));
				break;
			case 15:
				qualityView.setText(getString(R.string.spp_2k));
				break;
			}
		}
	}
	
	/**
	 * Despite the parameter name, true shows the play button and hides pause. Callers pass true
	 * after pausing and false after starting. Every call also shows the control layer and hides
	 * the spinner.
	 */
	final void setPlayingState(boolean isPlaying){
		controlLayer.setVisibility(View.VISIBLE);
		loadingProgressBar.setVisibility(View.GONE);
		if(isPlaying){
			pauseButton.setVisibility(View.INVISIBLE);
			playButton.setVisibility(View.VISIBLE);
		}else{
			pauseButton.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.INVISIBLE);	
		}
	}
	

	final void updateSubtitle() {
		// 3: playing
		if(mediaPlayer.state == 3){
			int current = mediaPlayer.getCurrentPosition();
			int total = mediaPlayer.getDuration();
	
			// Worked example with cues at 5 s and 10 s that stay 3 s and 2 s. At 7 s the loop
			// breaks at index 0, and 7 < 8 gives what 1. At 9 s it again picks index 0, but 9 ≥ 8
			// gives what 0. At 12 s no interval matches, so the last pass takes index 1; 12 < 12
			// fails, so what is 0. Before 5 s nothing is sent.
			int idx;
			int time = current / 1000;
			if (time <= total / 1000) {
				idx = 0;
				for (int i = 0; i < subtitles.size(); i++) {
	
					// This tests cue 0, not cue i, so once time precedes the first cue every pass
					// sets -1 and idx stays -1 after the loop.
					if (time < ((CaptionInfo) subtitles.get(0)).getTime()) {
						idx = -1;
					} else if (i < subtitles.size() - 1) {
						if (time >= ((CaptionInfo) subtitles.get(i)).getTime()
								&& time < ((CaptionInfo) subtitles.get(i + 1))
										.getTime()) {
							idx = i;
							break;
						}
					} else {
						idx = i;
					}
				}
			} else {
				// A position past the duration falls back to cue 0.
				idx = 0;
			}
	
			if (idx == -1) {
				return;
			}
	
			// The text goes out as a Message, so this method never touches subtitleView itself.
			// what is 1 inside the cue's stay window and 0 after it.
			Message msg = new Message();
			msg.obj = ShareUtils
					.toDisplayText(SubtitleColorParser
							.parse(((CaptionInfo) subtitles.get(idx))
									.getText()));
			if (time >= ((CaptionInfo) subtitles.get(idx)).getTime()
					&& time < ((CaptionInfo) subtitles.get(idx)).getTime()
							+ ((CaptionInfo) subtitles.get(idx)).getStay()) {
	
				msg.what = 1;
			} else {
				msg.what = 0;
			}
			subtitleHandler.sendMessage(msg);
		}
	}

	/**
	 * Downloads and parses the subtitle XML on the calling thread; each sub element gives one cue
	 * from its time, stay, color and text attributes.
	 */
	final void loadSubtitles(String vtt) {

		if (vtt != null && !"".equals(vtt)) {
			AppLogger.log(
					"FullScreenVideoPlayActivity", vtt);

			URLConnection urlConn;
			try {
				URL url = new URL(vtt);
				urlConn = url.openConnection();
				InputStream is = urlConn.getInputStream();
				if (is != null) {
					subtitles = new ArrayList();

					DocumentBuilderFactory factory = DocumentBuilderFactory
							.newInstance();
					try {
						// Turns off external entity resolution, so the downloaded document cannot
						// pull in other files or URLs while it is parsed.
						factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
						factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (ParserConfigurationException e) {
						// parsers without these features keep their defaults
					}
					DocumentBuilder db = factory.newDocumentBuilder();
					Document dt;
					try {
						dt = db.parse(is);
					} finally {
						// Closing in finally releases the stream even when parse throws.
						is.close();
					}
					Element el = dt.getDocumentElement();
					NodeList sublist = el.getElementsByTagName("sub");

					for (int i = 0; i < sublist.getLength(); i++) {
						CaptionInfo subtitle = new CaptionInfo();
						Element subEl = (Element) sublist.item(i);
						// A missing or non-numeric time or stay throws NumberFormatException. The
						// catch-all below swallows it, subtitles keeps the cues parsed so far, and
						// no timer starts.
						subtitle.setTime(Double.valueOf(subEl
								.getAttribute("time")));
						subtitle.setStay(Double.valueOf(subEl
								.getAttribute("stay")));
						subtitle.setColor(subEl.getAttribute("color"));
						subtitle.setText(subEl.getAttribute("text"));
						subtitles.add(subtitle);
					}

					if (subtitles == null || subtitles.size() <= 0) {

					} else {
						// Only a non-empty list starts the subtitle timer; updateSubtitle reads
						// cue 0 with no size check and depends on this.
						subtitleTimer = new Timer();
						subtitleTimer.schedule(
								new FullScreenSubtitleTimerTask(this), 0, 200);
					}
				}

			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Looks up the source switch button, so setContentView must already have run. The button text
	 * is a fixed string when videoUrl contains the given host; otherwise it is
	 * PrivetixApplication.sourceSwitchLabel.
	 */
	private void readIntentExtras() {
		Bundle intentExtras = getIntent().getExtras();
		
		if (intentExtras != null) {
			videoUrl= intentExtras.getString("flv");
			privetixFlvUrl = intentExtras.getString("flv_privetix");
			Log.e("FullScreenVideoPlayActivity", "videoUrl == "+videoUrl);
			letvSwitchButton = (Button)findViewById(R.id.letv_switch);
			if(PrivetixApplication.showSourceSwitch){
				letvSwitchButton.setVisibility(View.VISIBLE);
				if(videoUrl.indexOf("http://g3.letv.cn/") != -1){
					letvSwitchButton.setText("\u4e50\u89c6");
				}else{
					letvSwitchButton.setText(PrivetixApplication.sourceSwitchLabel);	
				}
			}
			
			videoTitle = intentExtras
					.getString("title");
			videoIntroduction = intentExtras
					.getString("videoIntroduction");
			videoQuality = intentExtras
					.getString("quality");
			infoFileUrl = intentExtras
					.getString("infoFile");
			startPosition = intentExtras.getInt("currentPosition", 0);
		}
	}

	/**
	 * Each call starts a new thread for InfoFileLoader; onCreate passes the infoFile extra, which
	 * may be null.
	 */
	private void loadInfoFile(String url) {
		new Thread(new InfoFileLoader(FullScreenVideoPlayActivity.this, url)).start();
	}
	
	private void findViews(){
		rootLayout = (RelativeLayout)findViewById(R.id.video_root_layout);
		surfaceView = (SurfaceView)findViewById(R.id.surfaceView);
		playButton = (ImageView) findViewById(R.id.video_play);
		lockButton = (ImageView) findViewById(R.id.video_play_lock);
		shareButton = (ImageView) findViewById(R.id.video_show_share);
		currentTimeView = (TextView) findViewById(R.id.video_play_curtime);
		durationView = (TextView) findViewById(R.id.video_play_totaltime);
		seekBar = (SeekBar) findViewById(R.id.video_play_seekbar);
		topBar = (RelativeLayout) findViewById(R.id.video_top_bar);
		bottomBar = (RelativeLayout) findViewById(R.id.video_bottom_bar);
		loadingProgressBar = (ProgressBar) findViewById(R.id.video_play_loading);
		titleView = (TextView) findViewById(R.id.play_video_title);
		introView = (TextView) findViewById(R.id.videoIntroduction);
		backButton = (ImageView) findViewById(R.id.video_back);
		qualityView = (TextView) findViewById(R.id.video_quality);
		controlLayer = (RelativeLayout)findViewById(R.id.control_layer);
		playButton = (ImageView) findViewById(R.id.video_play);
		pauseButton = (ImageView) findViewById(R.id.video_pause);
		subtitleView = (TextView) findViewById(R.id.video_subtitles);
		
		// Back, play, pause and surface taps are handled in onClick. Taps on lock, share and the
		// root layout reach its default case and do nothing.
		backButton.setOnClickListener(this);
		lockButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		surfaceView.setOnClickListener(this);
		rootLayout.setOnClickListener(this);
	}
	
	final void showLoading(){
		loadingProgressBar.setVisibility(View.VISIBLE);
		controlLayer.setVisibility(View.GONE);
	}
	
	final void hideLoading(){
		loadingProgressBar.setVisibility(View.GONE);
		controlLayer.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Reads the state and position before pausing, because state is overwritten with 4 right
	 * after. The broadcast therefore carries the state from before the exit. setDisplay(null)
	 * detaches the surface before finish tears it down.
	 */
	private void exitFullScreen(){
		Intent intent = new Intent();
		intent.setAction("form_full_screen");
		intent.putExtra("mediaPlayerPreStatus", mediaPlayer.state);
		intent.putExtra("currentPosition", mediaPlayer.getCurrentPosition());
		mediaPlayer.pause();
		mediaPlayer.setDisplay(null);
		mediaPlayer.state = 4;
		sendBroadcast(intent);
		finish();
	}
	
	/**
	 * Restarts the auto-hide countdown, shows both bars and hides the subtitle line. The centre
	 * control layer stays hidden while the loading spinner is showing.
	 */
	final void showControls(){
		scheduleHideControls();
		if(!loadingProgressBar.isShown()){
			controlLayer.setVisibility(View.VISIBLE);
		}else{
			controlLayer.setVisibility(View.GONE);
		}
		topBar.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
		subtitleView.setVisibility(View.GONE);
		controlsVisible = true;		
	}
	
	/**
	 * The subtitle line is visible only while the controls are hidden, and only when it holds
	 * text.
	 */
	final void hideControls(){
		controlLayer.setVisibility(View.GONE);
		topBar.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
		if(!"".equals(subtitleView.getText().toString())){
			subtitleView.setVisibility(View.VISIBLE);
		}else{
			subtitleView.setVisibility(View.GONE);
		}
		controlsVisible = false;
	}
	
	/**
	 * Removing any pending task first keeps at most one hide queued, so every tap restarts the
	 * full 2,000 ms delay.
	 */
	private void scheduleHideControls(){
		cancelHideControls();
		uiHandler.postDelayed(hideControlsTask, 2000);
	}
	
	final void cancelHideControls(){
		uiHandler.removeCallbacks(hideControlsTask);
	}

	Runnable hideControlsTask = new FullScreenHideControlsTask(this);
	
	/**
	 * Built during activity construction on the main thread, so hideControlsTask runs on the UI
	 * thread.
	 */
	Handler uiHandler = new Handler();

	
	/**
	 * Fits the video inside the layout without cropping. 640x480 in a 1920x1080 layout: DAR 1.33 <
	 * 1.78, so height 1080 and width 1440. 1280x720 in 1080x1920: DAR 1.78 > 0.56, so width 1080
	 * and height 1080*720/1280 = 607. Zero video dimensions leave the surface unchanged.
	 */
	public void resizeSurface(int videoWidth, int videoHeight, RelativeLayout AspectRatioLayout, SurfaceView surface) {
		if(videoHeight > 0 && videoWidth> 0){
			int HeightSurface, WidthSurface;
			float DAR = (float) videoWidth / (float) videoHeight;
			int HeightLayout = AspectRatioLayout.getHeight();
			int WidthLayout = AspectRatioLayout.getWidth();
			float layoutRatio = (float) WidthLayout / (float) HeightLayout;
			if (DAR < layoutRatio) {
				HeightSurface = HeightLayout;
				WidthSurface = (int) (HeightSurface * DAR);
			} else {
				WidthSurface = WidthLayout;
				HeightSurface = WidthLayout * videoHeight / videoWidth;
			}
			ViewGroup.LayoutParams lp = surface.getLayoutParams();
			lp.width = WidthSurface;
			lp.height = HeightSurface;
			surface.setLayoutParams(lp);
		}
	}
	
	/**
	 * A bundle without the state key yields 3. Runs after initPlayer in onCreate and again from
	 * onRestoreInstanceState.
	 */
	void restoreState(Bundle savedInstanceState){
		if (savedInstanceState != null) {
			pausedAfterActivityOnPause =
					savedInstanceState.getBoolean("videoPausedAfterActivityOnPause", false);
			mediaPlayer.state = savedInstanceState.getInt("mediaPlayerPreStatus", 
					3);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.surfaceView:
			if(controlsVisible){
				hideControls();
			}else{
				showControls();
			}
			break;
		case R.id.video_back:
			exitFullScreen();
			break;
		// Starting sets state 3 and, through setPlayingState(false), shows the pause button.
		case R.id.video_play:
			mediaPlayer.start();
			AppLogger.log("spy", "2222222");
			AppLogger.log("FullScreenVideoPlayActivity", "2222222");
			mediaPlayer.state = 3;
			scheduleHideControls();
			setPlayingState(false);
			break;
		case R.id.video_pause:
			mediaPlayer.pause();
			mediaPlayer.state = 4;
			setPlayingState(true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.full_screen_video_play);
		
		// onDestroy turns this image loader flag back off.
		PrivetixApplication.getInstance().imageLoader.setFullScreenPlaying(true);
		mediaPlayer = PrivetixApplication.getInstance().mediaPlayer;
		
		findViews();
		
		readIntentExtras();

		loadInfoFile(infoFileUrl);

		if (videoTitle != null) {
			titleView.setText(videoTitle);
		}
		if (videoIntroduction != null) {
			introView.setText(videoIntroduction);
		}
		showQuality(videoQuality);
		initPlayer();
		// Runs after initPlayer, so a saved state overrides whatever state the shared player
		// carried in.
		restoreState(savedInstanceState);
		
		// When set, this clears the introduction here and makes onDestroy reset the shared player.
		fromZhanwai = getIntent().getBooleanExtra("isZhanwaiVideo", false);
		if(fromZhanwai){
			introView.setText("");
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLogger.log(
				"FullScreenVideoPlayActivity", "onDestroy()");
		if (subtitleTimer != null) {
			subtitleTimer.purge();
			subtitleTimer.cancel();
			subtitleTimer = null;
		}
		if (progressTimer != null) {
			progressTimer.purge();
			progressTimer.cancel();
			progressTimer = null;
		}
		uiHandler.removeCallbacks(hideControlsTask);
		PrivetixApplication.getInstance().imageLoader.setFullScreenPlaying(false);
		// Only in this case is the shared player reset and its state set to 0; otherwise the
		// player keeps its source for whoever receives the exit broadcast.
		if(fromZhanwai){
			mediaPlayer.reset();
			mediaPlayer.state = 0;
		}
	}
	
	private long lastBackPressTime;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back needs two presses within 2,000 ms. A press at t shows the toast; a press at t+1,500
		// exits; a press at t+2,500 shows the toast again and restarts the window. Returning true
		// stops the default finish.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(System.currentTimeMillis()-lastBackPressTime > 2000){
				Toast.makeText(this, getString(R.string.tip_exit_video), 
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			}else{
				exitFullScreen();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Every trip to the background pauses the shared player, sets state 4 and leaves the controls
	 * up with the play button showing. onResume does not restart playback; only the play button
	 * does. The analytics page end is skipped when isStatsPaused is set.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		AppLogger.log("FullScreenVideoPlayActivity", "onPause");
		if(!PrivetixApplication.isStatsPaused){
			Analytics.onPageEnd(getResources().getString(R.string.PlayPageVOD));
		}
		Analytics.onPause(FullScreenVideoPlayActivity.this);
		uiHandler.removeCallbacks(hideControlsTask);
		mediaPlayer.pause();
		mediaPlayer.state = 4;
		setPlayingState(true);
		showControls();
		pausedAfterActivityOnPause = true;
		paused=true;
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		restoreState(savedInstanceState);
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		AppLogger.log("FullScreenVideoPlayActivity", "onResume");
		if(!PrivetixApplication.isStatsPaused){
			Analytics.onPageStart(getResources().getString(R.string.PlayPageVOD));
		}
		Analytics.onResume(FullScreenVideoPlayActivity.this);
		paused=false;
	}

	/**
	 * The keys match the ones restoreState reads.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("videoPausedAfterActivityOnPause", 
				pausedAfterActivityOnPause);
		outState.putInt("mediaPlayerPreStatus", mediaPlayer.state);
		super.onSaveInstanceState(outState);
	}
	
}
