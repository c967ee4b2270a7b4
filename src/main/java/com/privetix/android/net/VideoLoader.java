package com.privetix.android.net;

import android.content.Context;

import com.privetix.android.data.Marker;

/**
 * Pages a video API: page N is the URL with the query parameter page=N added. The page number
 * moves on only when a page has arrived, so a failed next page is asked again. Requests made
 * for a context can be cancelled with HttpClient2.cancelRequests.
 */
public class VideoLoader implements Marker {
	Context context;
	String url;
	int page = 1;
	HttpResponseHandler listener;

	public VideoLoader(String url) {
		this.url = url;
	}

	public VideoLoader(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	/**
	 * A new URL takes effect with the next load().
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public void setLoadListener(HttpResponseHandler listener) {
		this.listener = listener;
	}

	/**
	 * Requests page 1.
	 */
	public void load() {
		request(1);
	}

	/**
	 * Requests the page after the last one that arrived.
	 */
	public void loadMore() {
		request(page + 1);
	}

	String getPageUrl(int pageIndex) {
		return url + (url.indexOf('?') < 0 ? "?" : "&") + "page=" + pageIndex;
	}

	private void request(int pageIndex) {
		VideoLoaderCallback callback = new VideoLoaderCallback(this, pageIndex);
		HttpClient2.keep(callback);
		HttpClient2.getClient().get(context, getPageUrl(pageIndex), callback);
	}
}
