package com.privetix.android.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.net.ContentLoadListener;
import com.privetix.android.util.AppLogger;

import org.apache.http.Header;

class LoadListener implements ContentLoadListener {
	final GameActivity activity;

	LoadListener(GameActivity activity) {
		this.activity = activity;
	}

	/**
	 * A first page equal to the one shown is skipped; a new one is kept under the channel's cache
	 * key for the next visit. Every path ends the refresh and returns to idle (4).
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		AppLogger.debug("GameActivity", content);
		if (!TextUtils.isEmpty(content)) {
			if (activity.loadMode == 0 || !content.equals(activity.lastFetchedContent)) {
				// Pages after the first are never cached.
				if (activity.loadMode != 0) {
					activity.lastFetchedContent = content;
					activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit()
							.putString("FETCHED_CONTENT_IN_GAMEACTIVITY" + activity.channelName, content).commit();
				}
				activity.parseContent(content);
			} else if (activity.loadMode == 1) {
				Toast.makeText(activity, R.string.gameListHasUpdate, Toast.LENGTH_SHORT).show();
			}
		}
		activity.pullRefreshView.onRefreshComplete();
		activity.loadMode = 4;
	}

	@Override
	public void onFailure(Throwable cause, String content) {
		AppLogger.debug("GameActivity", "onFailure:" + cause.getMessage());
		// A failed first load shows the retry view; other failures keep the list shown.
		if (activity.loadMode == 3) {
			activity.showErrorLayout();
		} else if (activity.loadMode == 1) {
			Toast.makeText(activity, R.string.refresh_fail, Toast.LENGTH_SHORT).show();
		}
		activity.pullRefreshView.onRefreshComplete();
		activity.loadMode = 4;
	}

}
