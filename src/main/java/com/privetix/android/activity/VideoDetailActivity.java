/*
 * onCreate binds the application's shared player, then calls showVideo directly or fetches the
 * record through loadVideo, whose callback calls showVideo. showVideo records the history and
 * picks the source, and playVideo resets the player, rebinds this page's listeners and prepares it
 * asynchronously. Alongside the player, this code keeps mediaPlayer.state, setting 0 after reset,
 * 3 after start and 4 after pause. While full screen is open, fullScreenShowing keeps the surface
 * callbacks and onPause away from the player; the broadcast result is stored and applied on
 * return.
 */
package com.privetix.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.android.R;
import com.privetix.android.base.AppMediaPlayer;
import com.privetix.android.base.BaseSherlockActivity;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.db.VideoInfoDbManager;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.net.HttpClient2;
import com.privetix.android.util.AppLogger;

/**
 * 视频页：标题，在共用播放器上播放，全屏按钮打开 FullScreenVideoPlayActivity，从全屏回来时按广播
 * form_full_screen 的位置接着播。打开的视频记入观看历史。带 Parcelable "VideoInfo"，或只带 "videoId"
 * （缺的内容按 id 向服务器要）。
 */
public class VideoDetailActivity extends BaseSherlockActivity implements View.OnClickListener {

	/**
	 * loadVideo appends the id and ".html", so id 123 gives a URL ending in "cid-123.html".
	 */
	static final String CARD_URL = "http://www.videosite.example/api/videoApp_action-getCardById_cid-";

	VideoInfo videoInfo;
	/**
	 * This is the chosen source that is actually played, while videoInfo.flv stays the original
	 * address, and both are passed to full screen.
	 */
	String videoUrl;
	AppMediaPlayer mediaPlayer;
	SurfaceView surfaceView;
	private TextView titleView;
	private Button fullScreenButton;
	ProgressBar loadingBar;
	/** 准备好后从这里开始播，毫秒 */
	int startPosition = 0;
	/** 全屏页打开期间，本页的画面不再接管播放器 */
	boolean fullScreenShowing = false;
	/** 本页的画面已建好 */
	boolean surfaceReady = false;
	/** 全屏页广播回来、还没接着播的状态（-1 为没有）与位置 */
	private int fullScreenStatus = -1;
	private int fullScreenPosition = 0;

	/**
	 * Created with the page so that onDestroy unregisters the same instance that onCreate
	 * registered.
	 */
	private VideoDetailFullScreenReceiver fullScreenReceiver = new VideoDetailFullScreenReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The player belongs to the application and is shared with the full-screen page, so this
		// page only rebinds its listeners and display.
		mediaPlayer = PrivetixApplication.getInstance().mediaPlayer;

		View view = View.inflate(this, R.layout.activity_video_detail, null);
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		addViewToRoot(view);
		titleView = (TextView) view.findViewById(R.id.video_detail_title);
		surfaceView = (SurfaceView) view.findViewById(R.id.video_detail_surface);
		loadingBar = (ProgressBar) view.findViewById(R.id.video_detail_loading);
		fullScreenButton = (Button) view.findViewById(R.id.video_detail_full_screen);
		surfaceView.getHolder().addCallback(new VideoDetailSurfaceCallback(this));
		surfaceView.setOnClickListener(this);
		fullScreenButton.setOnClickListener(this);

		// Registered before any playback starts so that a result from full screen is never missed;
		// not exported, so only broadcasts from within the app arrive.
		registerReceiver(fullScreenReceiver, new IntentFilter("form_full_screen"), Context.RECEIVER_NOT_EXPORTED);

		videoInfo = getIntent().getParcelableExtra("VideoInfo");
		// A VideoInfo without an flv address can't be played, so its id is used to fetch the full
		// record instead.
		if (videoInfo != null && !TextUtils.isEmpty(videoInfo.flv)) {
			showVideo(videoInfo);
		} else {
			loadVideo(videoInfo != null ? videoInfo.id : getIntent().getStringExtra("videoId"));
		}
	}

	/**
	 * 按 id 取视频（同卡片接口，回 JSON 数组，第一项是视频）。
	 */
	private void loadVideo(String id) {
		AppLogger.log("VideoDetailActivity", "load video " + id);
		loadingBar.setVisibility(View.VISIBLE);
		// The callback calls showVideo with the first array item, or hides the spinner and shows a
		// toast.
		HttpClient2.get(CARD_URL + id + ".html", null, new VideoDetailLoadCallback(this));
	}

	/**
	 * 显示标题，记入历史，选 CDN 源后开始播放。
	 */
	final void showVideo(VideoInfo video) {
		videoInfo = video;
		titleView.setText(video.title);

		// The time in milliseconds, stored as text, marks when the video was opened for the
		// history list.
		video.saveTime = String.valueOf(System.currentTimeMillis());
		VideoInfoDbManager dbManager = new VideoInfoDbManager(this);
		dbManager.saveVideo(video);
		dbManager.close();

		// The flags below read the first entry of the same switch array to decide whether the
		// source switch is shown.
		videoUrl = PrivetixApplication.pickVideoSource(PrivetixApplication.videoSourceSwitchArray, video.flv);
		PrivetixApplication.showSourceSwitch = "1".equals(PrivetixApplication.videoSourceSwitchArray[0]);
		PrivetixApplication.sourceSwitchLabel = PrivetixApplication.currentChannel;
		// A newly shown video starts at 0; a non-zero position comes only from
		// applyFullScreenResult.
		playVideo(0);
	}

	/**
	 * 共用播放器重置后接上本页的监听，准备好（VideoDetailPreparedListener）后从 position 开始播。
	 */
	final void playVideo(int position) {
		// Stored before prepareAsync so that VideoDetailPreparedListener can seek there once the
		// player is ready.
		startPosition = position;
		// Clears whatever a previous video or the full-screen page left; state 0 then makes
		// surface taps do nothing until preparation finishes.
		mediaPlayer.reset();
		mediaPlayer.state = 0;
		// Rebinding first sends the prepared, completion and error callbacks to this page rather
		// than to the full-screen page's listeners.
		bindPlayer();
		loadingBar.setVisibility(View.VISIBLE);
		try {
			mediaPlayer.setDataSource(videoUrl);
			// If no surface exists yet, VideoDetailSurfaceCallback attaches the display once it is
			// created.
			if (surfaceReady) {
				mediaPlayer.setDisplay(surfaceView.getHolder());
			}
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			// A bad source or a wrong player state is reported just like a playback error: the
			// spinner is hidden, the state becomes 0 and a toast is shown.
			new VideoDetailErrorListener(this).onError(mediaPlayer, 0, 0);
		}
	}

	/**
	 * 全屏页换过播放器的监听，回到本页要接回来。
	 */
	final void bindPlayer() {
		mediaPlayer.setOnPreparedListener(new VideoDetailPreparedListener(this));
		mediaPlayer.setOnCompletionListener(new VideoDetailCompletionListener(this));
		mediaPlayer.setOnErrorListener(new VideoDetailErrorListener(this));
	}

	/**
	 * 全屏页退出时广播的状态与位置：在那个位置接着播（3）或停着；状态 0 的播放器要重新准备。
	 * 广播可能先于全屏页的 onPause（它会暂停播放器）到达，所以回到本页（onResume）后才接着播。
	 */
	final void resumeFromFullScreen(int preStatus, int position) {
		fullScreenStatus = preStatus;
		fullScreenPosition = position;
		if (!fullScreenShowing) {
			applyFullScreenResult();
		}
	}

	private void applyFullScreenResult() {
		int preStatus = fullScreenStatus;
		int position = fullScreenPosition;
		fullScreenStatus = -1;
		// The status is cleared before this check, so a second onResume does nothing; -1 means
		// there is no pending result, and a null videoUrl means nothing was ever played.
		if (preStatus == -1 || videoUrl == null) {
			return;
		}
		// State 0 means the player is not prepared, so it is prepared again here and starts from
		// the broadcast position.
		if (preStatus == 0) {
			playVideo(position);
			return;
		}
		// Otherwise the player is still prepared, so it seeks to where full screen stopped and
		// stays paused unless full screen was playing; for example, status 4 at 90000 leaves it
		// paused at 1:30.
		bindPlayer();
		mediaPlayer.seekTo(position);
		if (preStatus == 3) {
			mediaPlayer.start();
			mediaPlayer.state = 3;
		}
	}

	private void openFullScreen() {
		Intent intent = new Intent(this, FullScreenVideoPlayActivity.class);
		intent.putExtra("flv", videoUrl);
		intent.putExtra("flv_privetix", videoInfo.flv);
		intent.putExtra("title", videoInfo.title);
		intent.putExtra("videoIntroduction", videoInfo.summary);
		intent.putExtra("quality", videoInfo.quality);
		intent.putExtra("infoFile", videoInfo.infoFile);
		// Lets the full-screen page continue from where this page was.
		intent.putExtra("currentPosition", mediaPlayer.getCurrentPosition());
		intent.putExtra("isZhanwaiVideo", "1".equals(videoInfo.externalFlag));
		// 暂停在交出的位置，状态留着，全屏页据此接着播
		if (mediaPlayer.state == 3) {
			mediaPlayer.pause();
		}
		// Set before startActivity so that this page's onPause does not pause the player, and its
		// surface callbacks do not detach the display the full-screen page takes over.
		fullScreenShowing = true;
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_detail_full_screen:
			// Both are null until showVideo has run, so full screen can't open while the video is
			// still loading.
			if (videoInfo != null && videoUrl != null) {
				openFullScreen();
			}
			break;
		case R.id.video_detail_surface:
			// Only states 3 and 4 toggle, so in state 0 (unprepared or failed) a tap does nothing.
			if (mediaPlayer.state == 3) {
				mediaPlayer.pause();
				mediaPlayer.state = 4;
			} else if (mediaPlayer.state == 4) {
				mediaPlayer.start();
				mediaPlayer.state = 3;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared first so that a broadcast arriving after this resume is applied at once by
		// resumeFromFullScreen, and the surface callbacks bind the player here again.
		fullScreenShowing = false;
		applyFullScreenResult();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While full screen holds the player, pausing it here would stop the video shown there.
		if (!fullScreenShowing && mediaPlayer.state == 3) {
			mediaPlayer.pause();
			mediaPlayer.state = 4;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(fullScreenReceiver);
		// Leaves the shared player unprepared, in state 0, for whichever screen uses it next.
		mediaPlayer.reset();
		mediaPlayer.state = 0;
	}
}
