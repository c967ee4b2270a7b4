package com.privetix.android.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * ImageLoader's memory cache of decoded images by URL, sized in bytes.
 */
class ImageMemoryCache extends LruCache<String, Bitmap> {
	ImageMemoryCache(int maxBytes) {
		super(maxBytes);
	}

	@Override
	protected int sizeOf(String url, Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
