package com.privetix.android.util;

/**
 * App-wide switches, all false until something sets them.
 */
public class AppFlags {
	// the special-zone data is in, so the splash may go on to the main screen
	public static boolean specialZoneReady = false;
	// only type-1 tabs, without the tab strip
	public static boolean simpleMode = false;
	// hides the extra drawer menu item
	public static boolean menuItemHidden = false;
}
