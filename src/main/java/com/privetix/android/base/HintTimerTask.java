/*
 * Timer task that flags the fragment to reload the next time it is shown.
 */
package com.privetix.android.base;

import java.util.TimerTask;

class HintTimerTask extends TimerTask {
	final RadioTabFragment fragment;

	HintTimerTask(RadioTabFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public void run() {
		fragment.resumeOnShow = true;

	}

}
