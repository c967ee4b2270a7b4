package com.privetix.android.activity;

import android.widget.Toast;

import com.privetix.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;

/**
 * Pull down reloads the first page. Pull up first reveals the held-back items, then pages the
 * server.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener2<StaggeredGridView> {
	final GameActivity activity;

	RefreshListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
		activity.loadMode = 1;
		activity.contentLoader.load();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
		activity.loadMode = 0;
		if (activity.pendingItems.size() > 0) {
			// Fewer than 15 pending are all shown and staging ends; otherwise 10 are shown.
			if (activity.pendingItems.size() < 15) {
				activity.videoItems.addAll(activity.pendingItems);
				activity.saveFirstTimeFlag(false);
				activity.pendingItems.clear();
			} else {
				ArrayList part = new ArrayList();
				for (int i = 0; i < 10; i++) {
					part.add(activity.pendingItems.get(i));
				}
				activity.videoItems.addAll(part);
				activity.pendingItems.removeAll(part);
			}
			Toast.makeText(activity, R.string.gameListHasUpdate, Toast.LENGTH_SHORT).show();
			// Nothing is loaded, so the refresh is completed here.
			activity.pullRefreshView.onRefreshComplete();
			activity.loadMode = 4;
		} else {
			// LoadListener completes the refresh when the page arrives.
			activity.contentLoader.loadMore();
		}
	}

}
