package com.privetix.android.util;

import android.text.Html;

public class ShareUtils {

	/**
	 * The caption's HTML (from SubtitleColorParser) as styled text for a TextView.
	 */
	public static CharSequence toDisplayText(String html) {
		return Html.fromHtml(html);
	}
}
