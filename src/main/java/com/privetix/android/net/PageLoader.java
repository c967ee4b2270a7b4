package com.privetix.android.net;

import com.privetix.android.data.Marker;

/**
 * Pages a list whose page N lives at the first page's URL with "_page-1.html" made "_page-N.html".
 * The page number moves on only when a page has arrived, so a failed next page is asked again.
 */
public class PageLoader implements Marker {
	final String firstPageUrl;
	int page = 1;
	ContentLoadListener listener;

	public PageLoader(String firstPageUrl) {
		this.firstPageUrl = firstPageUrl;
	}

	public void setLoadListener(ContentLoadListener listener) {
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
		int start = firstPageUrl.lastIndexOf("_page-");
		int end = firstPageUrl.lastIndexOf(".html");
		return firstPageUrl.substring(0, start) + "_page-" + pageIndex + firstPageUrl.substring(end);
	}

	private void request(int pageIndex) {
		HttpClient2.get(getPageUrl(pageIndex), null, new PageLoaderCallback(this, pageIndex));
	}
}
