/*
 * Keeps the search screen's clear button in step with the input. afterTextChanged runs after every
 * edit, including setText calls made by code.
 */
package com.privetix.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The clear button shows only while the search input holds text.
 */
class KeywordInputWatcher implements TextWatcher {

	final SearchKeyWordActivity activity;

	KeywordInputWatcher(SearchKeyWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// An empty input, such as one just cleared, hides the button.
		activity.clearButtonView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}

}
