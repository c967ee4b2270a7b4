package com.privetix.android.activity;

import android.view.View;

import com.privetix.android.adapter.TextBinder;

class AuthorItemListener implements TextBinder {
	final AuthorActivity activity;

	AuthorItemListener(AuthorActivity activity) {
		this.activity = activity;
	}

	/**
	 * An author's videos come from several channels, so each card shows its channel label.
	 */
	@Override
	public void bind(View view) {
		view.setVisibility(View.VISIBLE);
	}

}
