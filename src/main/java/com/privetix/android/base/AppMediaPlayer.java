/*
 * Extends the platform MediaPlayer with two public integer state fields and a reference to the
 * owning application.
 */
package com.privetix.android.base;

import android.media.MediaPlayer;

public class AppMediaPlayer extends MediaPlayer{
	public int state = 0;
	public int lastState = -1;
	
	final PrivetixApplication app;
	
	public AppMediaPlayer(PrivetixApplication app) {
		this.app = app;
	}
}
