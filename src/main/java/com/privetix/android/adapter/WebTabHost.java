package com.privetix.android.adapter;

import android.webkit.WebView;

/**
 * The view of StarGridAdapter's one item: the star's page.
 */
class WebTabHost {
	WebView webView;
}
