package com.privetix.android.util;

import android.text.TextUtils;

/**
 * Turns caption text into HTML. Colour is marked in the text as [color=#RRGGBB]...[/color]
 * (a colour name works too); everything else is shown as written.
 */
public class SubtitleColorParser {

	public static String parse(String text) {
		String html = TextUtils.htmlEncode(text);
		html = html.replaceAll("\\[color=(#?[0-9A-Za-z]+)\\]", "<font color=\"$1\">");
		return html.replace("[/color]", "</font>");
	}
}
