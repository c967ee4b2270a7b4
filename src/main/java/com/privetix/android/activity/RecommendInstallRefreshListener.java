package com.privetix.android.activity;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.p;

class RecommendInstallRefreshListener
  implements p
{
  final RecommendInstallActivity activity;

  RecommendInstallRefreshListener(RecommendInstallActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void a(g refreshView)
  {
    this.activity.loadType = 1;
    this.activity.pageLoader.resetPage();
    this.activity.updateViewState(true);
  }
  
  @Override
  public void b(g refreshView)
  {
    this.activity.loadType = 0;
    this.activity.pageLoader.nextPage();
  }
}
