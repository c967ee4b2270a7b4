package com.privetix.android.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * The title bar's back: the page's history first, as the Back key.
 */
class StarWeb2BackClickListener implements View.OnClickListener {
	final StarWebViewActivity2 activity;

	StarWeb2BackClickListener(StarWebViewActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.adapter.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
}
