/*
 * Network callback for VideoFragment2's page loads. On success, non-empty content goes to
 * handleResponse. On failure, the callback shows the empty view or a toast, depending on
 * loadState. Both paths end the pull-to-refresh and set loadState to 4.
 */
package com.privetix.android.fragment;

import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.net.ContentLoadListener;
import com.privetix.android.util.AppLogger;

import org.apache.http.Header;

class PageResponseHandler
  implements ContentLoadListener
{
  final VideoFragment2 fragment;

  PageResponseHandler(VideoFragment2 fragment)
  {
    this.fragment = fragment;
  }

  public void onFailure(Throwable error, String content)
  {
    AppLogger.log("MyWebViewFragment", "onFailure:" + error.getMessage());
    if (this.fragment.isAdded())
    {
      // In state 3 only the empty view is shown and setLoading is not called; in state 1 a toast
      // is shown first; in every other state only the loading indicator is cleared.
      if (this.fragment.loadState == 3)
      {
        this.fragment.showEmpty();
      }
      else
      {
        if (this.fragment.loadState == 1)
          Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.refresh_fail), Toast.LENGTH_SHORT).show();
        this.fragment.setLoading(false);
      }
    }
    // These two steps run whether or not the fragment is still added.
    this.fragment.refreshLayout.onRefreshComplete();
    this.fragment.loadState = 4;
  }

  public void onSuccess(int statusCode, Header[] headers, String content)
  {
    AppLogger.log("MyWebViewFragment", content);
    // A null or empty body skips handleResponse but still completes the refresh below.
    if ((this.fragment.isAdded()) && (content != null) && (!"".equals(content)))
      this.fragment.handleResponse(content);
    this.fragment.refreshLayout.onRefreshComplete();
    this.fragment.loadState = 4;
  }
}
