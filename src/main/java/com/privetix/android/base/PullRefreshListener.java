/*
 * Handles the grid's pull gestures: pulling down starts a pull-refresh load, and pulling up either
 * asks the loader for more or, on tab type 1, reveals videos already held in pendingVideos without
 * a request.
 */
package com.privetix.android.base;

import android.widget.Toast;

import com.privetix.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<StaggeredGridView> {
	final RadioTabFragment fragment;

	PullRefreshListener(RadioTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
		// State 1 is set before the load so the reply is treated as a pull refresh;
		// updateViewState(true) then spins the refresh icon outside the main activity.
		fragment.viewState = 1;
		fragment.dataLoader.load();
		fragment.updateViewState(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
		if (fragment.tabType != 1) {

			// State 0 marks a show-more load, so the reply is appended to the list.
			fragment.viewState = 0;
			fragment.dataLoader.loadMore();

		} else {
			if (fragment.pendingVideos.size() > 0) {

				fragment.viewState = 0;
				if (fragment.pendingVideos.size() > 0) {
					// Fewer than 15 pending videos are all shown and first-time mode ends;
					// otherwise 10 move over, e.g. 25 pending leave 15 for the next pull.
					if (fragment.pendingVideos.size() < 15) {
						// add all data
						fragment.videoList.addAll(fragment.pendingVideos);
						fragment.setFirstTimeLoad(false);
						fragment.pendingVideos.clear();
					} else {
						ArrayList part1 = new ArrayList();
						for (int j = 0; j < 10; j++) {
							part1.add(fragment.pendingVideos.get(j));
						}
						fragment.videoList.addAll(part1);
						fragment.pendingVideos.removeAll(part1);
					}
					Toast.makeText(fragment.getActivity(), fragment.getString(R.string.updateOK), Toast.LENGTH_SHORT)
							.show();

				} else {
					Toast.makeText(fragment.getActivity(), fragment.getString(R.string.dataEmpty), Toast.LENGTH_SHORT)
							.show();
				}

			} else {
				fragment.setFirstTimeLoad(false);
				Toast.makeText(fragment.getActivity(), fragment.getString(R.string.dataEmpty), Toast.LENGTH_SHORT)
						.show();
			}
			// No request is made on this path, so the pull animation must be ended here.
			fragment.refreshView.onRefreshComplete();
		}
	}

}
