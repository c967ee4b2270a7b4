/*
 * Plays a URL on this surface through one MediaPlayer at a time and forwards the player's events
 * to at most one listener of each kind. play() releases any earlier player, registers this view
 * for every MediaPlayer callback and prepares asynchronously. onPrepared then starts playback,
 * sets the prepared flag and starts a handler loop that reports the position every 500 ms. The
 * prepared flag gates every query and control, and release, completion and error each stop the
 * loop. The surface callbacks attach or detach the display apart from playback, so the player can
 * be prepared before or after the surface exists.
 */
package com.privetix.android.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 视频播放控件：SurfaceView 上的 MediaPlayer。play(url) 连接并开始播放，连接成功、播放进度、加载进度、
 * 缓冲、拖动完成、停止和错误各自通知一个监听。
 */
public class PlayerView extends SurfaceView implements SurfaceHolder.Callback, Runnable,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener {

	/** 连接成功（准备好并开始播放，或画面重新连上） */
	public interface OnConnectOKListener {
		void onConnectOK();
	}

	/** 播放进度，毫秒 */
	public interface OnPlayProgressListener {
		void onPlayProgress(int time, int duration);
	}

	/** 加载进度，百分比 */
	public interface OnLoadProgressListener {
		void onLoadProgress(int percent);
	}

	/**
	 * Receives MediaPlayer's what and extra codes unchanged; a failure while setting the source
	 * reports MEDIA_ERROR_UNKNOWN with extra 0.
	 */
	public interface OnErrorListener {
		void onError(int what, int extra);
	}

	/** 播放到结尾 */
	public interface OnStopListener {
		void onStop();
	}

	/** 缓冲开始（true）与结束（false） */
	public interface OnBufferingListener {
		void onBuffering(boolean buffering);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete();
	}

	/** 播放进度回调间隔 */
	private static final int PROGRESS_INTERVAL = 500;

	private MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	/**
	 * True only from onPrepared until release or an error; the getters and controls check it so
	 * none of them reaches a released or unprepared player.
	 */
	private boolean prepared = false;
	/**
	 * Created on the constructing thread, so the progress reports run on that thread's looper.
	 */
	private Handler handler = new Handler();

	private OnConnectOKListener connectOKListener;
	private OnPlayProgressListener playProgressListener;
	private OnLoadProgressListener loadProgressListener;
	private OnErrorListener errorListener;
	private OnStopListener stopListener;
	private OnBufferingListener bufferingListener;
	private OnSeekCompleteListener seekCompleteListener;

	public PlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The surface callbacks keep surfaceHolder current, which play() needs in order to attach
		// the display at once.
		getHolder().addCallback(this);
	}

	public void setOnConnectOKListener(OnConnectOKListener listener) {
		connectOKListener = listener;
	}

	public void setOnPlayProgressListener(OnPlayProgressListener listener) {
		playProgressListener = listener;
	}

	public void setOnLoadProgressListener(OnLoadProgressListener listener) {
		loadProgressListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
	}

	public void setOnStopListener(OnStopListener listener) {
		stopListener = listener;
	}

	public void setOnBufferingListener(OnBufferingListener listener) {
		bufferingListener = listener;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		seekCompleteListener = listener;
	}

	/**
	 * 放掉前一个播放器，连接 url 并在准备好后开始播放。
	 */
	public void play(String url) {
		// Releasing first stops the progress loop and frees the old player, so only one player is
		// held at a time.
		release();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
		try {
			mediaPlayer.setDataSource(url);
			// With no surface yet, surfaceCreated attaches the display later.
			if (surfaceHolder != null) {
				mediaPlayer.setDisplay(surfaceHolder);
			}
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			// 地址为空或连不上：与播放错误一样通知
			e.printStackTrace();
			// Setup failures take the same path as playback errors, so the error listener sees
			// both alike.
			onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	public boolean isPrepared() {
		return prepared;
	}

	public boolean isPlaying() {
		return prepared && mediaPlayer.isPlaying();
	}

	/** 当前播放位置，毫秒 */
	public int getTime() {
		return prepared ? mediaPlayer.getCurrentPosition() : 0;
	}

	public int getDuration() {
		return prepared ? mediaPlayer.getDuration() : 0;
	}

	public void pause() {
		if (isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void resume() {
		if (prepared) {
			mediaPlayer.start();
			// Removing first keeps a single loop: without it, resuming while the loop still runs
			// would give two reports every 500 ms.
			handler.removeCallbacks(this);
			handler.post(this);
		}
	}

	public void seekTo(int time) {
		if (prepared) {
			mediaPlayer.seekTo(time);
		}
	}

	public void release() {
		handler.removeCallbacks(this);
		prepared = false;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * 播放中每 500 毫秒报告一次进度。
	 */
	@Override
	public void run() {
		if (mediaPlayer == null) {
			return;
		}
		if (isPlaying() && playProgressListener != null) {
			playProgressListener.onPlayProgress(getTime(), getDuration());
		}
		// Reposts even while paused, reporting nothing then; only release, completion, error or
		// resume removes it.
		handler.postDelayed(this, PROGRESS_INTERVAL);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		mp.start();
		handler.post(this);
		if (connectOKListener != null) {
			connectOKListener.onConnectOK();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		handler.removeCallbacks(this);
		if (stopListener != null) {
			stopListener.onStop();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		prepared = false;
		handler.removeCallbacks(this);
		if (errorListener != null) {
			errorListener.onError(what, extra);
		}
		// Returning true marks the error handled, so MediaPlayer does not follow it with
		// onCompletion and the stop listener stays silent.
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (loadProgressListener != null) {
			loadProgressListener.onLoadProgress(percent);
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (bufferingListener != null) {
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				bufferingListener.onBuffering(true);
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				bufferingListener.onBuffering(false);
			}
		}
		// Only buffering start and end are forwarded; every other info code is left unhandled.
		return false;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (seekCompleteListener != null) {
			seekCompleteListener.onSeekComplete();
		}
	}

	/**
	 * 画面重新建好时（如从后台回来）播放器接回画面，已准备好的再报一次连接成功。
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(holder);
			if (prepared && connectOKListener != null) {
				connectOKListener.onConnectOK();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The player keeps its state without a display until the next surfaceCreated attaches the
		// new surface.
		surfaceHolder = null;
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(null);
		}
	}
}
