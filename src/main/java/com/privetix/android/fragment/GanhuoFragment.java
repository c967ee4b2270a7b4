/*
 * Shows GanhuoInfo items in a single-column staggered grid with pull-to-refresh, fed by a
 * PageLoader that is built in onCreate with loadListener attached. handleResponse parses a JSON
 * response whose "data" array becomes items, and loadMode decides how they are merged and which
 * views or toasts appear. Mode 3 is the first load or a retry, mode 1 a refresh, and mode 0 only
 * shows a no-more toast when a page is empty. dataList lives in the fragment, not the view, so
 * onCreateView reuses it when the view is rebuilt. Hiding the fragment schedules GanhuoRefreshTask
 * after an hour, and showing it with pendingReload set and loadMode 4 starts a refresh.
 */
package com.privetix.android.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.adapter.GanhuoAdapter;
import com.privetix.android.base.BaseSherlockFragment;
import com.privetix.android.data.ItemList;
import com.privetix.android.entity.GanhuoInfo;
import com.privetix.android.entity.TabInfo;
import com.privetix.android.net.ContentLoadListener;
import com.privetix.android.net.PageLoader;
import com.privetix.android.action.GoToTopController;
import com.privetix.android.util.AppLogger;
import com.privetix.android.util.AppVersionUtils;
import com.privetix.android.util.DisplayUtils;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GanhuoFragment extends BaseSherlockFragment implements View.OnClickListener {

    protected GanhuoAdapter adapter = null;
    protected StaggeredGridView gridView;
    protected String baseUrl;
    TabInfo tabInfo = null;
    /**
     * Created once in onCreate and kept across view recreation; handleResponse clears it or
     * appends to it depending on loadMode.
     */
    protected ItemList dataList;
    protected PageLoader dataLoader;
    /**
     * Only modes 0, 1, 3 and 4 are read in this class. setLoading acts on mode 3 alone.
     */
    public int loadMode;
    PullToRefreshStaggeredGridView refreshLayout;
    private RelativeLayout loadingLayout;
    private RelativeLayout emptyLayout;
    private Button retryButton;
    ImageView loadingImage;
    private View rootView;
    private Timer hideTimer;
    boolean pendingReload;
    protected ContentLoadListener loadListener = new GanhuoRequestCallback(
            this);
    /**
     * Written by saveGridState and read by restoreGridState; a restore before any save passes
     * null.
     */
    private Parcelable gridState;

    /**
     * Returns null for a null or empty array. A JSONException on any element also drops the items
     * parsed so far and returns null.
     */
    private ArrayList parseGanhuoList(JSONArray jsonArray) {
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                ArrayList list = new ArrayList(jsonArray.length());
                JSONObject object = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    object = (JSONObject) jsonArray.get(i);
                    GanhuoInfo gh = new GanhuoInfo(object);
                    list.add(gh);
                }
                return list;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The empty layout holds the retry button that onClick handles.
     */
    final void showEmptyState() {
        loadingLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * An adapter is created only while the grid has none, so the calls after each response keep
     * the first adapter.
     */
    private void setupAdapter() {
        if (this.gridView.getAdapter() == null) {
            adapter = new GanhuoAdapter(getActivity(), dataList, dataLoader);
            adapter.setCallback(new GanhuoScrollCallback(
                    this));
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    public void saveGridState() {
        gridState = gridView.onSaveInstanceState();
    }

    protected void initViews(View view) {
        refreshLayout = (PullToRefreshStaggeredGridView) view
                .findViewById(R.id.main_listView);
        gridView = refreshLayout.getRefreshableView();
        loadingLayout = (RelativeLayout) view.findViewById(R.id.loadingLayout);
        loadingImage = (ImageView) loadingLayout.findViewById(R.id.loadingImg);

        emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_view);
        retryButton = (Button) emptyLayout.findViewById(R.id.retryButton);
        retryButton.setOnClickListener(this);
        // One column; the ter_margin dimension serves both as the item margin and as the left and
        // right padding.
        gridView.setColumnCount(1);
        int margin = getResources().getDimensionPixelSize(R.dimen.ter_margin);
        gridView.setItemMargin(margin);
        gridView.setPadding(margin, 0, margin, 0);
        gridView.setSelector(getResources().getDrawable(
                android.R.color.transparent));
        refreshLayout.setFilterTouchEvents(true);

        refreshLayout.setOnRefreshListener(new GanhuoRefreshListener(this));
        ImageButton goToTopBtn = (ImageButton) view
                .findViewById(R.id.goToTopBtn);
        gridView.setOnTouchListener(new GoToTopController(getActivity(),
                goToTopBtn, gridView));
    }

    /**
     * For example, in mode 1 a page of 20 items clears dataList, shows refresh_ok and adds the 20;
     * mode 3 clears silently; any other mode appends. An empty "data" shows the empty view in mode
     * 3, refresh_failed in mode 1 and nomore in mode 0, and does nothing in other modes.
     */
    protected void handleResponse(String responseStr) {
        try {
            JSONObject obj = new JSONObject(responseStr);
            Log.e("GanhuoFragment","obj == " + obj);
            JSONArray jsonArray = null;
            if (!obj.isNull("data")) {
                jsonArray = obj.getJSONArray("data");
            }
            if (jsonArray != null && jsonArray.length() > 0) {

                ArrayList list = parseGanhuoList(jsonArray);
                // If parsing returned null, dataList is left unchanged, but the adapter is still
                // attached and loading still ends.
                if (list != null && list.size() > 0) {
                    if (this.loadMode == 1) {
                        dataList.clear();
                        Toast.makeText(getActivity(),
                                getResources().getString(R.string.refresh_ok),
                                Toast.LENGTH_SHORT).show();
                    } else if (this.loadMode == 3) {
                        dataList.clear();
                    }
                    dataList.addAll(list);
                }
                setupAdapter();
                setLoading(false);
            } else {
                if (this.loadMode == 3) {
                    showEmptyState();
                } else if (this.loadMode == 1) {
                    setLoading(false);
                    Toast.makeText(getActivity(),
                            getResources().getString(R.string.refresh_failed),
                            Toast.LENGTH_SHORT).show();
                } else if (loadMode == 0) {
                    Toast.makeText(
                            getActivity(),
                            getString(R.string.nomore),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A page that is not JSON ends a first load like an empty one.
            if (this.loadMode == 3) {
                showEmptyState();
            }
        }
    }

    /**
     * Mode 3 swaps the full-screen loading layout and the grid; in every other mode the call does
     * nothing.
     */
    protected void setLoading(boolean running) {
        switch (loadMode) {
            case 3:
                if (running) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    loadingLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
                DisplayUtils.setLoadingAnimation(loadingImage, running);
                break;
        }
    }

    public void restoreGridState() {
        gridView.onRestoreInstanceState(gridState);
    }

    /**
     * A retry repeats the first load in mode 3, so a success clears dataList and a failure shows
     * the empty view again.
     */
    public void onClick(View v) {
        if (v == retryButton) {
            loadMode = 3;
            setLoading(true);
            dataLoader.load();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null) {
            tabInfo = (TabInfo) args.getParcelable("tabInfo");
        }

        // tabInfo must be present here, and its url must contain "appver", or lastIndexOf gives -1
        // and substring throws. For example, list_appver-a1.0_page-1.html with version 2.3 becomes
        // list_appver-a2.3_page-1.html.
        baseUrl = tabInfo.url.substring(0, tabInfo.url.lastIndexOf("appver"));
        baseUrl += "appver-a" + AppVersionUtils.getVersionName(getActivity()) + "_page-1.html";

        Log.e("test", "baseUrl == " + baseUrl);
        Log.e("test", "baseUrl == " + baseUrl);
        Log.e("test", "baseUrl == " + baseUrl);


        dataList = new ItemList();
        dataLoader = new PageLoader(baseUrl);
        dataLoader.setLoadListener( loadListener);
        if ((tabInfo != null)) {
            this.pageName = this.tabInfo.name;
        } else {
            this.pageName = "GanhuoFragment";
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppLogger.log("GanhuoFragment","onCreateView");
        rootView = inflater.inflate(R.layout.ganhuo_fragment, container, false);

        initViews(rootView);

        // When the view is rebuilt with data already held, the existing adapter is reattached and
        // no request is made. Otherwise a first load starts in mode 3.
        if (dataList.size() > 0) {
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            loadMode = 3;
            setLoading(true);
            dataLoader.load();
        }
        // After a first-load start this attaches an adapter over the still-empty dataList, so
        // items appear once the response is merged.
        setupAdapter();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending GanhuoRefreshTask from running after the fragment is
        // destroyed.
        if (hideTimer != null) {
            hideTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.log("GanhuoFragment","onPause");
    }


    @Override
    public void onResume() {
        super.onResume();
        AppLogger.log("GanhuoFragment", "onResume");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            AppLogger.log("GanhuoFragment","setUserVisibleHint visible");
            // Coming back within the hour cancels the delayed task scheduled when the fragment was
            // hidden.
            if (hideTimer != null) {
                hideTimer.cancel();
            }
            // The reload switches to mode 1, so its response clears the list and shows a toast;
            // setLoading(true) does nothing in that mode. pendingReload is cleared even when
            // dataList is null.
            if (pendingReload && loadMode == 4) {
                if (dataList != null) {
                    loadMode = 1;
                    setLoading(true);
                    dataLoader.load();
                }
                pendingReload = false;
            }
        } else {
            AppLogger.log("GanhuoFragment","setUserVisibleHint invisible");
            // Each hide cancels the previous Timer and starts a new one. GanhuoRefreshTask is
            // scheduled after 60 * 60 * 1000 = 3,600,000 ms, one hour, unless visibility returns first.
            if (hideTimer != null) {
                hideTimer.cancel();
            }
            hideTimer = new Timer();
            hideTimer.schedule(new GanhuoRefreshTask(this), 60 * 60 * 1000);
        }
    }
}
