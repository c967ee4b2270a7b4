package com.privetix.android.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.privetix.android.util.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from URLs in ImageViews. An image is looked up in memory, then on disk
 * (DiskImageCache, keyed by the URL's MD5), then fetched over HTTP, decoded within the current
 * size bounds and kept in both caches. The default image shows until the image arrives; a view
 * rebound to another URL in the meantime keeps its new image. While a video plays, inline or full
 * screen, fetching waits, so the stream has the network to itself.
 */
public class ImageLoader {
	private static final int DISK_CACHE_SIZE = 20 * 1024 * 1024;

	final ImageMemoryCache memoryCache = new ImageMemoryCache((int) (Runtime.getRuntime().maxMemory() / 8));
	final DiskImageCache diskCache;
	final Map<ImageView, String> viewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	final Handler uiHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Object pauseLock = new Object();
	private boolean videoPlaying;
	private boolean fullScreenPlaying;
	// 0 leaves a side unbounded.
	private int maxWidth;
	private int maxHeight;
	private int minWidth;
	private int minHeight;

	public ImageLoader(Context context) {
		diskCache = new DiskImageCache(context, "images", DISK_CACHE_SIZE, CompressFormat.PNG, 100);
	}

	/**
	 * Images larger than this are decoded at a half, quarter, ... of their size while they stay
	 * within the minimum size. Applies to the images asked for afterwards.
	 */
	public void setMaxSize(int width, int height) {
		maxWidth = width;
		maxHeight = height;
	}

	public void setMinSize(int width, int height) {
		minWidth = width;
		minHeight = height;
	}

	public void setVideoPlaying(boolean playing) {
		synchronized (pauseLock) {
			videoPlaying = playing;
			pauseLock.notifyAll();
		}
	}

	public void setFullScreenPlaying(boolean playing) {
		synchronized (pauseLock) {
			fullScreenPlaying = playing;
			pauseLock.notifyAll();
		}
	}

	/**
	 * An empty URL shows the default image.
	 */
	public void displayImage(String url, ImageView view, int defaultResId) {
		if (TextUtils.isEmpty(url)) {
			viewUrls.remove(view);
			view.setImageResource(defaultResId);
			return;
		}
		viewUrls.put(view, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		view.setImageResource(defaultResId);
		executor.execute(new ImageLoadTask(this, url, view, maxWidth, maxHeight, minWidth, minHeight));
	}

	/**
	 * Runs on a worker thread. Returns null when the image cannot be fetched or decoded.
	 */
	Bitmap loadBitmap(String url, int maxW, int maxH, int minW, int minH) {
		String key = Md5Util.md5(url.getBytes());
		Bitmap bitmap = diskCache.getBitmap(key);
		if (bitmap == null) {
			if (!waitWhilePlaying()) {
				return null;
			}
			byte[] data = download(url);
			if (data == null) {
				return null;
			}
			bitmap = decode(data, maxW, maxH, minW, minH);
			if (bitmap == null) {
				return null;
			}
			diskCache.putBitmap(key, bitmap);
		}
		memoryCache.put(url, bitmap);
		return bitmap;
	}

	/**
	 * False if the thread was interrupted while waiting.
	 */
	private boolean waitWhilePlaying() {
		synchronized (pauseLock) {
			while (videoPlaying || fullScreenPlaying) {
				try {
					pauseLock.wait();
				} catch (InterruptedException e) {
					return false;
				}
			}
		}
		return true;
	}

	private byte[] download(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8 * 1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private Bitmap decode(byte[] data, int maxW, int maxH, int minW, int minH) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int width = options.outWidth;
		int height = options.outHeight;
		int sampleSize = 1;
		while (((maxW > 0 && width / sampleSize > maxW) || (maxH > 0 && height / sampleSize > maxH))
				&& width / (sampleSize * 2) >= minW && height / (sampleSize * 2) >= minH) {
			sampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
