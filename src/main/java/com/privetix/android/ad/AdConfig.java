/*
 * Holds a single process-wide, mutable ad switch that starts out on.
 */
package com.privetix.android.ad;

public class AdConfig {
	public static boolean enabled = true;
}
