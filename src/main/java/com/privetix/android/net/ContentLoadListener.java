package com.privetix.android.net;

import org.apache.http.Header;

/**
 * Result of one page request made by a PageLoader.
 */
public interface ContentLoadListener {
	void onSuccess(int statusCode, Header[] headers, String content);

	void onFailure(Throwable error, String content);
}
