package com.privetix.android.activity;

import android.view.View;
import android.widget.TextView;

/**
 * A tapped keyword of the keyword cloud is searched.
 */
class HotKeywordClickListener implements View.OnClickListener {

	final SearchKeyWordActivity activity;

	HotKeywordClickListener(SearchKeyWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SearchKeyWordActivity.callSearch(activity, ((TextView) v).getText().toString());
	}

}
