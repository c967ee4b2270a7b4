/*
 * Starts the fragment's delayed reload when the load message arrives, first marking the fragment
 * idle (4) so the reply is handled as a plain reload.
 */
package com.privetix.android.base;

import android.os.Handler;
import android.os.Message;

class DelayedLoadHandler extends Handler {
	final RadioTabFragment fragment;

	DelayedLoadHandler(RadioTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == fragment.messageWhatLoad) {
			fragment.viewState = 4;
			// The three-second wait is applied by the sender of the delayed message.
			fragment.dataLoader.load(); // delay 3 seconds
		}
	}

}
