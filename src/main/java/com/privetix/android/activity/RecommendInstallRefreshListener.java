/*
 * Pull-to-refresh listener for the recommended apps grid. It records the kind of load in loadType
 * before starting the request: 1 for a pull down and 0 for a pull up. The response handler reads
 * this value to decide whether to replace or append data, and which toast to show.
 */
package com.privetix.android.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.origamilabs.library.views.StaggeredGridView;

class RecommendInstallRefreshListener
  implements PullToRefreshBase.OnRefreshListener2<StaggeredGridView>
{
  final RecommendInstallActivity activity;

  RecommendInstallRefreshListener(RecommendInstallActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView)
  {
    this.activity.loadType = 1;
    this.activity.requestTask.load();
    // Only the pull-down path updates the view state, passing true.
    this.activity.updateViewState(true);
  }
  
  @Override
  public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView)
  {
    this.activity.loadType = 0;
    this.activity.requestTask.loadMore();
  }
}
