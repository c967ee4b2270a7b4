package com.privetix.android.net;

import org.apache.http.Header;

/**
 * Result of one request made for a screen: the reply text, or the error that stopped it.
 */
public interface HttpResponseHandler {
	void onSuccess(int statusCode, Header[] headers, String content);

	void onFailure(Throwable error, String content);
}
