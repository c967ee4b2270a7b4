/*
 * Pull event listener for the idol web view. It logs each state and direction it receives. When a
 * pull from the top reaches the refreshing state, it sets reloadPending, which the page client
 * reads to toast whether the reload worked.
 */
package com.privetix.android.activity;

import android.util.Log;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;

class MyIdolsPullEventListener implements OnPullEventListener<WebView> {
	final MyIdolsWebViewActivity2 activity;

	MyIdolsPullEventListener(MyIdolsWebViewActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onPullEvent(PullToRefreshBase<WebView> refreshView, State state, Mode direction) {
		Log.e("onPullEvent", "state == " + state);
		Log.e("onPullEvent", "direction == " + direction);
		// Pulls from the bottom, and any state other than refreshing, leave the flag unchanged.
		if (state == State.REFRESHING && direction == Mode.PULL_FROM_START) {
			activity.reloadPending = true;
		}
	}
}
