/*
 * Forwards a click on the go-to-top button to its controller, which scrolls the grid back to the
 * top.
 */
package com.privetix.android.action;

import android.view.View;

class GoToTopClickListener implements View.OnClickListener {
	final GoToTopController controller;

	GoToTopClickListener(GoToTopController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		controller.scrollToTop();
	}

}
