/*
 * HTTP response handler for the recommended apps screen. On success it parses an apps array and an
 * optional focus array from the JSON body. It replaces the stored list for loadType 1 or 3,
 * appends for other values, then rebinds the adapter. Empty results and failures give feedback by
 * load type, such as an error view for 3 or a toast for 1. Every path ends the grid's refresh and
 * sets loadType to 4.
 */
package com.privetix.android.activity;

import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.net.HttpResponseHandler;
import com.privetix.android.util.AppLogger;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecommendInstallResponseHandler
  implements HttpResponseHandler
{
  final RecommendInstallActivity activity;

  RecommendInstallResponseHandler(RecommendInstallActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onFailure(Throwable error, String content)
  {
    AppLogger.error("RecommendInstallActivity", "onFailure:" + error.getMessage());
    // loadType 3 shows the error view instead of a toast and skips updateViewState.
    if (this.activity.loadType == 3)
    {
      this.activity.showErrorView();
      this.activity.pullGridView.onRefreshComplete();
      this.activity.loadType = 4;
      return;
    }
    // Only loadType 1 gets a failure toast; a failed pull-up (0) ends without one.
    if (this.activity.loadType == 1) {
      Toast.makeText(this.activity, this.activity.getResources().getString(R.string.refresh_fail), Toast.LENGTH_SHORT).show();
    }
    this.activity.updateViewState(false);
    this.activity.pullGridView.onRefreshComplete();
    this.activity.loadType = 4;
  }
  
  @Override
  public void onSuccess(int statusCode, Header[] headers, String content)
  {
    JSONArray focusArray = null;
    // A null or empty body skips parsing, leaves the data untouched and just ends the refresh.
    if ((content != null) && (!"".equals(content)))
    {
      try
      {
        JSONObject json = new JSONObject(content);
        JSONArray appArray;
        // isNull is true for a missing key as well as a JSON null, so both cases give a null
        // array.
        if (json.isNull("apps")) {
          appArray = null;
        } else {
          appArray = json.getJSONArray("apps");
        }
        if (!json.isNull("focus")) {
          focusArray = json.getJSONArray("focus");
        }
        // The focus list is parsed only when apps are present, and focusArray may still be null
        // here.
        if ((appArray != null) && (appArray.length() > 0))
        {
          this.activity.items = this.activity.parseFocusList(focusArray);
          ArrayList apps = this.activity.parseAppList(appArray);
          if ((apps != null) && (apps.size() > 0))
          {
            // A pull-down refresh (1) or loadType 3 clears the old data first, while a load more
            // (0) appends. For example, with 20 stored apps and 10 new ones, 1 leaves 10 and shows
            // a success toast, while 0 leaves 30.
            if (this.activity.loadType == 1)
            {
              this.activity.dataStore.clear();
              Toast.makeText(this.activity, this.activity.getResources().getString(R.string.refresh_success), Toast.LENGTH_SHORT).show();
            }
            else if (this.activity.loadType == 3)
            {
              this.activity.dataStore.clear();
            }
            this.activity.dataStore.addAll(apps);
          }
          // The adapter is rebound even when parseAppList returns nothing.
          this.activity.bindAdapter();
          this.activity.updateViewState(false);
        }
        else if (this.activity.loadType == 3)
        {
          // With no apps, loadType 3 shows the error view, 1 shows a no-data toast and 0 a
          // reached-bottom toast. The stored data stays as it was.
          this.activity.showErrorView();
        }
        else if (this.activity.loadType == 1)
        {
          this.activity.updateViewState(false);
          Toast.makeText(this.activity, this.activity.getResources().getString(R.string.refresh_no_data), Toast.LENGTH_SHORT).show();
        }
        else if (this.activity.loadType == 0)
        {
          Toast.makeText(this.activity, this.activity.getString(R.string.loaded_at_bottom), Toast.LENGTH_SHORT).show();
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
        // A body that fails to parse is treated as a failure, which ends the refresh and sets
        // loadType 4 itself, so the method returns before doing either again.
        onFailure(e, content);
        return;
      }
    }
    this.activity.pullGridView.onRefreshComplete();
    // 4 marks the request as finished
    this.activity.loadType = 4;
  }
}
