package com.privetix.android.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Loads one image for ImageLoader on a worker thread, then runs again on the main thread to show
 * it, unless the view has been bound to another URL since.
 */
class ImageLoadTask implements Runnable {
	final ImageLoader loader;
	final String url;
	final ImageView view;
	final int maxWidth;
	final int maxHeight;
	final int minWidth;
	final int minHeight;
	private Bitmap bitmap;

	ImageLoadTask(ImageLoader loader, String url, ImageView view, int maxWidth, int maxHeight,
			int minWidth, int minHeight) {
		this.loader = loader;
		this.url = url;
		this.view = view;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.minWidth = minWidth;
		this.minHeight = minHeight;
	}

	@Override
	public void run() {
		if (!url.equals(loader.viewUrls.get(view))) {
			return;
		}
		if (bitmap == null) {
			bitmap = loader.loadBitmap(url, maxWidth, maxHeight, minWidth, minHeight);
			if (bitmap != null) {
				loader.uiHandler.post(this);
			}
		} else {
			view.setImageBitmap(bitmap);
		}
	}
}
