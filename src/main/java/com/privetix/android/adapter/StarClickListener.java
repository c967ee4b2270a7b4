package com.privetix.android.adapter;

import android.content.Intent;
import android.view.View;

import com.privetix.android.activity.StarWebViewActivity;
import com.privetix.android.entity.StarInfo;

/**
 * Opens the tapped star's page, which reads the star from the "StarInfo" extra.
 */
class StarClickListener implements View.OnClickListener {
	final GridAdapter adapter;

	StarClickListener(GridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, StarWebViewActivity.class);
		intent.putExtra("StarInfo", (StarInfo) v.getTag());
		adapter.context.startActivity(intent);
	}
}
