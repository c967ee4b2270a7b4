package com.privetix.android.net;

/**
 * Result of one page request made by a VideoLoader for a video list screen.
 */
public interface VideoLoadListener extends HttpResponseHandler {
}
