/*
 * Full-screen video player that takes its video URL, title, intro, quality code and subtitle XML
 * URL from intent extras. onCreate wires the views and player callbacks, loads subtitles on a
 * background thread and starts playback. Once a non-empty subtitle list is parsed, a timer task
 * runs every 200 ms, and syncSubtitles picks the caption for the current play position and posts
 * it to uiHandler. Tapping the player toggles the top and bottom bars, which hide 2 seconds after
 * showControls through a Runnable posted on handler. The lifecycle methods pause the player on
 * onPause, show the loading state on onResume, and cancel the timer, remove pending hides and
 * release the player on onDestroy.
 */
package com.privetix.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.loopj.android.http.RequestParams;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.CaptionInfo;
import com.privetix.android.net.HttpClient2;
import com.privetix.android.util.AppLogger;
import com.privetix.android.util.ShareUtils;
import com.privetix.android.util.SubtitleColorParser;
import com.privetix.android.view.PlayerView;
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
 * 视频播放界面
 */
public class VideoPlayActivity extends SherlockActivity implements
		View.OnClickListener {

	/** 视频播放器 */
	PlayerView player;
	/** 锁定按钮 */
	private ImageView btnLock;
	/** 下一个视频按钮 */
	private ImageView btnNext;
	/** 视频播放时间,不超出最大的视频时间。 */
	TextView currentTimeView;
	/** 视频最大的时间 */
	TextView durationView;
	/** 视频播放手柄 */
	SeekBar progressSeekBar;
	/** 视频播放上部 */
	private RelativeLayout topBar;
	/** 视频播放底部 */
	private RelativeLayout bottomBar;
	/** 加载进度 */
	private ProgressBar loadingBar;
	/** 加载字幕文件 */
	private ArrayList<CaptionInfo> subtitles;
	/** 字幕定时器 */
	private Timer subtitleTimer;
	private TextView titleView;
	private TextView introView;
	private TextView qualityView;
	RelativeLayout controlsLayout;
	private ImageView btnBack;
	private ImageView btnPause;
	ImageView btnPlay;
	TextView hintView;
	/**
	 * Time of the last back press that showed the exit toast; starts at 0, so the first press
	 * always shows the toast.
	 */
	private long lastBackPressTime;
	/**
	 * Starts true because the bars are visible when the screen opens; onClick uses it to toggle.
	 */
	boolean controlsVisible = true;
	private boolean exiting = false;
	boolean buffering = false;
	/**
	 * Set by playVideo just before playback starts.
	 */
	long playStartTime;

	@SuppressLint("HandlerLeak")
	private Handler uiHandler = new ControlsHandler(this);
	/**
	 * Created with the activity, so the delayed hideControlsTask runs on the UI thread.
	 */
	Handler handler = new Handler();
	private String infoFile;
	private String videoTitle;
	private String videoIntro;
	private String quality;
	boolean resumed = false;
	boolean paused = false;
	String videoUrl;

	Runnable hideControlsTask = new VideoPlayHideControlsTask(this);

	/**
	 * 字幕与视频播放进度同步
	 */
	final void syncSubtitles() {
		if (player.isPrepared() && player.isPlaying()) {
			int index = 0;
			int time = player.getTime();
			int duration = player.getDuration();
			if (time / 1000 <= duration / 1000) {

				// Finds the caption whose start is at or before the current second and before the
				// next caption's start. With starts 0, 5 and 10, second 7 gives index 1, a time
				// before the first start gives -1 and no message, and a time past the last start
				// gives the last caption.
				for (int i = 0; i < subtitles.size(); i++) {
					if (time / 1000 < (subtitles.get(0)).getTime()) {
						index = -1;
						break;
					} else if (i < subtitles.size() - 1) {
						if ((time / 1000) >= (subtitles.get(i)).getTime()
								&& (time / 1000) < (subtitles.get(i + 1))
										.getTime()) {
							index = i;

							break;
						}
					} else {

						index = i;
					}
				}
			}
			// what is 1 while the position is inside the caption's stay window and 0 after it;
			// with start 5 and stay 3, second 7 gives 1 and second 8 gives 0. The text is run
			// through SubtitleColorParser before being sent.
			if (index != -1) {
				Message msg = new Message();
				msg.obj = ShareUtils.toDisplayText(SubtitleColorParser
						.parse((subtitles.get(index)).getText()));
				if ((time / 1000) >= (subtitles.get(index)).getTime()) {
					if ((time / 1000) < ((subtitles.get(index)).getTime() + (subtitles
							.get(index)).getStay())) {
						msg.what = 1;
					} else {
						msg.what = 0;
					}
				} else {
					msg.what = 0;
				}
				uiHandler.sendMessage(msg);

			}
		}
	}

	/**
	 * 加载时间回传给服务器
	 * 
	 * @param delta
	 */
	final void reportLoadTime(long delta) {
		AppLogger.log(VideoPlayActivity.class.getSimpleName(), "delta:" + delta);
		RequestParams params = new RequestParams();
		params.put("lt", String.valueOf(delta));
		params.put("st", "android");
		HttpClient2.get("http://203.0.113.10:8982/loadtime.shtml", params,
				new LoadTimeCallback(this));
	}

	/**
	 * 字幕路径
	 * 
	 * @param path
	 */
	private void loadInfoFile(String path) {

		// Each call starts a new thread and keeps no reference to it.
		new Thread(new SubtitleLoaderTask(this, path)).start();
	}

	/**
	 * 设置视频播放暂停按钮
	 * 
	 * @param isPlaying
	 */
	final void setPlayButtons(boolean isPlaying) {
		if (isPlaying) {
			btnPlay.setVisibility(View.INVISIBLE);
			btnPause.setVisibility(View.VISIBLE);
		} else {
			btnPlay.setVisibility(View.VISIBLE);
			btnPause.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Turns milliseconds into mm:ss with minutes wrapped at 60 and hours dropped, so 3725000 ms
	 * gives "02:05".
	 */
	final String formatTime(long t) {
		return MessageFormat.format("{0,number,00}:{1,number,00}", t / 1000
				/ 60 % 60, t / 1000 % 60);
	}

	/**
	 * 视频播放（接收外部传来的数据）
	 */
	private void readIntentExtras() {
		// If there are no extras, every field stays null, including videoUrl and infoFile.
		Bundle extras = getIntent().getExtras();
		if (null != extras) {
			videoUrl = extras.getString("flv");
			videoTitle = extras.getString("title");
			videoIntro = extras.getString("videoIntroduction");
			quality = extras.getString("quality");

			infoFile = extras.getString("infoFile");
		}
	}

	/**
	 * 视频播放质量
	 * 
	 * @param quality
	 */
	private void setQualityText(String quality) {
		if (null == quality || "".equals(quality)) {
		} else {
			int qualityCode = Integer.valueOf(quality);
			switch (qualityCode) {
			case 12:
				this.qualityView.setText(this.getString(R.string.a720p));
				break;
			case 13:
				this.qualityView.setText(this.getString(R.string.tc));
				break;
			case 14:
				this.qualityView.setText(this.getString(R.string.lc));
				break;
			case 15:
				this.qualityView.setText(this.getString(R.string.normal));
				break;
			}
		}
	}

	/**
	 * 视频解锁、返回、下一个视频等按钮监听
	 */
	private void bindClickListeners() {
		btnLock.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnPause.setOnClickListener(this);
		btnPlay.setOnClickListener(this);
		player.setOnClickListener(this);
		player.setOnConnectOKListener(new ConnectOKListener(this));// 连接成功
		player.setOnPlayProgressListener(new PlayProgressListener(this));// 播放进度
		player.setOnLoadProgressListener(new LoadProgressListener(this));// 加载进度
		player.setOnErrorListener(new ErrorListener(this));// 播放错误
		player.setOnStopListener(new StopListener(this));// 播放停止
		progressSeekBar.setOnSeekBarChangeListener(new VideoPlaySeekBarListener(this));
		player.setOnBufferingListener(new BufferingListener(this));
		player.setOnSeekCompleteListener(new SeekCompleteListener(this));

	}

	/**
	 * 加载字幕文件
	 * 
	 * @param infoFile
	 */
	final void parseSubtitles(String infoFile) {
		if (infoFile != null && !"".equals(infoFile)) {
			AppLogger.log(VideoPlayActivity.class.getSimpleName(), infoFile);
			try {
				URL url = new URL(infoFile);
				URLConnection conn = url.openConnection();
				InputStream is = conn.getInputStream();
				if (is != null) {
					// The list is replaced before parsing, so an earlier list is dropped even if
					// this parse fails.
					subtitles = new ArrayList<CaptionInfo>();
					DocumentBuilderFactory builderfactory = DocumentBuilderFactory
							.newInstance();
					// Do not expand entity references from the remote document
					builderfactory.setExpandEntityReferences(false);
					DocumentBuilder builder = builderfactory
							.newDocumentBuilder();
					Document document;
					try {
						document = builder.parse(is);
					} finally {
						is.close();
					}
					Element rootElement = document.getDocumentElement();
					NodeList subList = rootElement.getElementsByTagName("sub");
					for (int i = 0; i < subList.getLength(); i++) {
						CaptionInfo sub = new CaptionInfo();
						Element subElement = (Element) subList.item(i);
						sub.setTime(Double.valueOf(subElement.getAttribute("time"))
								.doubleValue());
						sub.setStay(Double.valueOf(subElement.getAttribute("stay"))
								.doubleValue());
						sub.setColor(subElement.getAttribute("color"));
						sub.setText(subElement.getAttribute("text"));
						subtitles.add(sub);
					}
					// The isFinishing check keeps a timer from starting after the user has left;
					// onDestroy would not cancel a timer created that late.
					if (subtitles != null && subtitles.size() > 0 && !isFinishing()) {
						subtitleTimer = new Timer();
						subtitleTimer.schedule(new VideoPlaySubtitleTimerTask(this), 0,
								200);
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

	final void showLoading() {
		loadingBar.setVisibility(View.VISIBLE);
	}

	final void playVideo(String path) {
		// Records the start time before playback begins.
		playStartTime = System.currentTimeMillis();
		player.play(path);
	}

	final void hideLoading() {
		loadingBar.setVisibility(View.GONE);
	}

	/**
	 * 视频控件
	 */
	private void findViews() {
		player = (PlayerView) findViewById(R.id.player);
		btnPause = (ImageView) findViewById(R.id.btnPause);
		btnLock = (ImageView) findViewById(R.id.btnLock);
		btnNext = (ImageView) findViewById(R.id.btnNext);
		currentTimeView = (TextView) findViewById(R.id.txtTimeBgn);
		durationView = (TextView) findViewById(R.id.txtTImeTotal);
		progressSeekBar = (SeekBar) findViewById(R.id.videoSeekBar);
		topBar = (RelativeLayout) findViewById(R.id.topBrand);
		bottomBar = (RelativeLayout) findViewById(R.id.videoControlPanel);
		loadingBar = (ProgressBar) findViewById(R.id.loadingBar);
		titleView = (TextView) findViewById(R.id.txtTitle);
		introView = (TextView) findViewById(R.id.txtIntro);
		btnBack = (ImageView) findViewById(R.id.btnVideoBack);
		qualityView = (TextView) findViewById(R.id.txtQuality);
		controlsLayout = (RelativeLayout) findViewById(R.id.controlsPanel);
		btnPause = (ImageView) findViewById(R.id.btnPause);
		btnPlay = (ImageView) findViewById(R.id.btnPlay);

		hintView = (TextView) findViewById(R.id.txtLockMessgae);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		
		getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN); 

		setContentView(R.layout.activity_video_play);
		PrivetixApplication.getInstance().imageLoader.setVideoPlaying(true);

		findViews();
		bindClickListeners();
		readIntentExtras();
		loadInfoFile(infoFile);
		playVideo(videoUrl);
		this.titleView.setText(this.videoTitle);
		this.introView.setText(this.videoIntro);
		setQualityText(quality);
	}

	private void releasePlayer() {
		if (player != null) {
			player.release();
		}
	}

	/**
	 * 控件显示时，下方控件自动移除时间2秒
	 */
	final void showControls() {
		scheduleHideControls();
		if (!loadingBar.isShown()) {
			this.controlsLayout.setVisibility(View.VISIBLE);
		}
		topBar.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
		hintView.setVisibility(View.GONE);
		controlsVisible = true;
	}

	final void hideControls() {
		this.controlsLayout.setVisibility(View.GONE);
		topBar.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
		// The lock hint is shown with the bars hidden only when it has text.
		if (!"".equals(hintView.getText().toString())) {
			hintView.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.GONE);
		}
		controlsVisible = false;
	}

	/**
	 * Removing any pending hide first leaves at most one hide queued, so each call restarts the
	 * 2000 ms countdown.
	 */
	final void scheduleHideControls() {
		cancelHideControls();
		handler.postDelayed(hideControlsTask, 2000);
	}

	final void cancelHideControls() {
		handler.removeCallbacks(hideControlsTask);
	}

	@Override
	public void onClick(View v) {
		switch ((v.getId())) {
		case R.id.player:

			if (controlsVisible) {
				this.hideControls();
			} else {
				this.showControls();
			}

			break;
		case R.id.btnVideoBack:
			// exiting guards against calling finish twice on repeated taps.
			if (!exiting) {
				exiting = true;
				this.finish();
			}
			break;
		case R.id.btnPause:
			player.pause();
			// Pausing restarts the auto-hide countdown; resuming through btnPlay does not.
			scheduleHideControls();
			setPlayButtons(false);
			break;
		case R.id.btnPlay:
			player.resume();
			setPlayButtons(true);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back must be pressed twice within 2 seconds to exit. With the first press at t, a
			// second press at t + 1500 ms finishes, while one at t + 2500 ms shows the toast again
			// and resets the time.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(this, this.getString(R.string.exit_message), Toast.LENGTH_SHORT).show();

				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLogger.log(VideoPlayActivity.class.getSimpleName(), "onDestroy");
		// Cancel and purge stop the 200 ms subtitle task and drop queued runs.
		if (subtitleTimer != null) {
			subtitleTimer.cancel();
			subtitleTimer.purge();
			subtitleTimer = null;
		}
		handler.removeCallbacks(hideControlsTask);
		releasePlayer();
		// Clears the flag that onCreate set on the shared image loader.
		PrivetixApplication.getInstance().imageLoader.setVideoPlaying(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPageEnd(VideoPlayActivity.class.getSimpleName());
		Analytics.onPause(this);
		AppLogger.log(VideoPlayActivity.class.getSimpleName(), "onPause");
		player.pause();// onPause时暂停播放
		// These flags record that the screen left the foreground, with playback paused and no
		// buffering in progress.
		resumed = false;
		buffering = false;
		paused = true;

	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onPageStart(VideoPlayActivity.class.getSimpleName());
		Analytics.onResume(this);
		AppLogger.log(VideoPlayActivity.class.getSimpleName(), "onResume");
		// The seek bar stays disabled and the loading bar shown while playback restarts after a
		// resume.
		progressSeekBar.setEnabled(false);
		showLoading();
		// showControls shows the bars but queues a hide, so cancelling it right after keeps the
		// bars visible; the centre panel is then hidden during loading.
		showControls();
		cancelHideControls();
		this.controlsLayout.setVisibility(View.GONE);
		resumed = true;
	}

}
