package com.privetix.android.activity;

import android.util.Log;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.l;
import com.handmark.pulltorefresh.library.n;
import com.handmark.pulltorefresh.library.u;

class MyIdolsPullEventListener implements n {
	final MyIdolsWebViewActivity2 activity;

	MyIdolsPullEventListener(MyIdolsWebViewActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void a(g refreshView, u state, l direction) {
		Log.e("onPullEvent", "state == " + state);
		Log.e("onPullEvent", "direction == " + direction);
		if (state != u.REFRESHING && direction == l.PULL_FROM_START) {
			activity.loaded = true;
			activity.webView.reload();
		}
	}
}
