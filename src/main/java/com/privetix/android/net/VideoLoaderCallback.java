package com.privetix.android.net;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Hands one page's reply to the loader's listener, and on success records it as the loader's
 * current page.
 */
class VideoLoaderCallback extends AsyncHttpResponseHandler {
	final VideoLoader loader;
	final int page;

	VideoLoaderCallback(VideoLoader loader, int page) {
		this.loader = loader;
		this.page = page;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		loader.page = page;
		loader.listener.onSuccess(statusCode, headers, content);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		loader.listener.onFailure(error, content);
	}
}
