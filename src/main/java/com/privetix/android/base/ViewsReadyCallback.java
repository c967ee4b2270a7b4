/*
 * When the adapter reports its last item, queues the load message so DelayedLoadHandler reloads
 * the tab loadDelayMs (3000 ms) later.
 */
package com.privetix.android.base;

import com.privetix.android.adapter.LoadListener;
import com.privetix.android.util.AppLogger;

class ViewsReadyCallback implements LoadListener {
	final RadioTabFragment fragment;

	ViewsReadyCallback(RadioTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLastItem() {
		AppLogger.info("NewBaseFragment_RadioTab", "onAllViewGot");

		fragment.handler.sendEmptyMessageDelayed(fragment.messageWhatLoad, fragment.loadDelayMs);// 延迟3秒
	}

}
