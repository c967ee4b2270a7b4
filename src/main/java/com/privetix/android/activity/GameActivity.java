/*
 * Shows one channel's staggered grid of focus, stick and video items. It first fills the grid from
 * a JSON copy kept in SharedPreferences, then from the page that PageLoader fetches. The three
 * ItemList objects are created once in onCreate and refilled in place by loadCachedContent and
 * parseContent, and the adapter built by setupAdapter is given those same objects. Long video
 * lists are split: part goes into videoItems and the rest waits in pendingItems. The integer
 * loadMode, set before each load, decides how parseContent merges a new list and whether
 * updateEmptyState switches views.
 */
package com.privetix.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.action.GoToTopController;
import com.privetix.android.adapter.VideoGridAdapter;
import com.privetix.android.base.BaseSherlockActivity;
import com.privetix.android.data.ItemList;
import com.privetix.android.entity.ChoutiInfo;
import com.privetix.android.net.ContentLoadListener;
import com.privetix.android.net.PageLoader;
import com.privetix.android.util.AppLogger;
import com.privetix.android.util.AppVersionUtils;
import com.privetix.android.util.DisplayUtils;
import com.privetix.android.view.TitleBarView;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends BaseSherlockActivity implements View.OnClickListener {

    // 焦点图、置顶条目和视频条目
    protected ItemList focusItems, stickItems, videoItems;
    // 内容加载器
    protected PageLoader contentLoader;
    protected StaggeredGridView gridView;
    PullToRefreshStaggeredGridView pullRefreshView;
    protected VideoGridAdapter adapter = null;
    /**
     * cachedContent is non-null only between reading the stored JSON and setupAdapter consuming
     * it; it is null when the copy is absent or does not parse.
     */
    String cachedContent = null, lastFetchedContent = null;
    String channelName = "";
    /**
     * Parsed video items not yet moved into videoItems.
     */
    ArrayList pendingItems = new ArrayList();

    protected int categoryId;
    protected String pageUrl;

    /**
     * This class sets it to 3 when there is no usable stored copy and on retry, and to 4 when the
     * stored copy was shown. parseContent also branches on 1 and 0.
     */
    public int loadMode;
    protected ContentLoadListener loadListener = new LoadListener(this);
    private RelativeLayout emptyLayout, retryLayout;
    private Button retryButton;
    ImageView emptyImage;

    final int refreshIntervalMs = 3000, reloadMessage = 9999;

    /**
     * Must run before loadCachedContent, because setupAdapter reads gridView.
     */
    protected void initViews(View view) {

        pullRefreshView = (PullToRefreshStaggeredGridView) view
                .findViewById(R.id.grid_view_with_pull_refresh);
        gridView = pullRefreshView.getRefreshableView();
        AppLogger.info("GameActivity", "mStaggeredGridView == " + gridView);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_list_view);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.empty_image);
        retryLayout = (RelativeLayout) view
                .findViewById(R.id.get_data_fail_view);
        retryButton = (Button) retryLayout
                .findViewById(R.id.get_data_fail_button);
        retryButton.setOnClickListener(this);

        int margin = getResources().getDimensionPixelSize(
                R.dimen.staggered_grid_item_margin);
        // The same margin spaces the items and pads both sides, so the outer columns get the same
        // gap as the inner ones.
        gridView.setItemMargin(margin); // set the GridView margin
        gridView.setPadding(margin, 0, margin, 0); // have the margin on the
        // sides as well
        gridView.setSelector(getResources().getDrawable(
                android.R.color.transparent));

        pullRefreshView.setFilterTouchEvents(true);

        pullRefreshView.setOnRefreshListener(new RefreshListener(this));

        ImageButton pageUpButton = (ImageButton) view
                .findViewById(R.id.page_up_button);
        gridView.setOnTouchListener(new GoToTopController(this, pageUpButton,
                gridView));
    }

    /**
     * Builds the adapter only once; later calls find an adapter already set and do nothing. The
     * stick listener is attached only when cachedContent is non-null, which holds only on the call
     * from loadCachedContent. Clearing cachedContent marks the stored copy as consumed.
     */
    private void setupAdapter() {
        AppLogger.debug("GameActivity", "setAdapter");
        AppLogger.debug("GameActivity", "mStaggeredGridView == " + gridView);
        if (gridView.getAdapter() == null) {
            adapter = new VideoGridAdapter(this, videoItems, focusItems,
                    stickItems, contentLoader);

            adapter.setDataChangeListener(new AdapterLoadListener(this));
            adapter.setTextBinder(new AdapterItemListener(this));
            adapter.setViewBinder(new AdapterClickListener(this));
            if (cachedContent != null) {
                adapter.setLoadListener(new AdapterStickListener(this));
                cachedContent = null;
            }
            gridView.setAdapter(adapter);
        }
    }

    final void showErrorLayout() {
        emptyLayout.setVisibility(View.GONE);
        pullRefreshView.setVisibility(View.GONE);
        retryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Retry sets mode 3, shows the loading view and reruns the same loader.
        if (v == retryButton) {
            loadMode = 3;
            updateEmptyState(true);
            contentLoader.load();
        }
    }

    /**
     * Reads this channel's stored JSON. If it parses, it fills the lists and builds the adapter so
     * content shows before the network page arrives. Missing content returns without building an
     * adapter.
     */
    private void loadCachedContent() {
        cachedContent = getCachedString(this, "FETCHED_CONTENT_IN_GAMEACTIVITY"
                + channelName);
        lastFetchedContent = cachedContent;
        if (!TextUtils.isEmpty(cachedContent)) {
            try {
                JSONObject json;
                json = new JSONObject(cachedContent);
                JSONArray videoList = json.isNull("video") ? null : json
                        .getJSONArray("video");
                JSONArray focusList = json.isNull("focus") ? null : json
                        .getJSONArray("focus");
                JSONArray stickList = json.isNull("stick") ? null : json
                        .getJSONArray("stick");

                // Stick and focus lists are replaced only when the new parse is non-empty, so an
                // empty section keeps its earlier entries.
                if (stickList != null && stickList.length() > 0) {
                    ArrayList stickArray = DisplayUtils.parseStickList(stickList);
                    if (stickArray != null && stickArray.size() > 0) {
                        stickItems.clear();
                        stickItems.addAll(stickArray);
                    }
                }

                ArrayList focusArray = DisplayUtils.parseFocusList(focusList);
                if (focusArray != null && focusArray.size() > 0) {
                    focusItems.clear();
                    focusItems.addAll(focusArray);
                }

                ArrayList videoArray = DisplayUtils.parseVideoList(videoList);
                if (videoArray != null && videoArray.size() > 0) {
                    videoItems.clear();

                    // Only lists over 50 are split. 60 items give firstPageSize 30, and 60 > 30,
                    // so items 0 to 19 go to videoItems and 40 wait in pendingItems. 50 items give
                    // firstPageSize 50, and all are shown. The split branch always has at least 51
                    // items, so the 20-item loop stays in range.
                    int firstPageSize = videoArray.size();
                    if (videoArray.size() > 50)
                        firstPageSize = videoArray.size() / 2;

                    if (videoArray.size() > firstPageSize) {

                        pendingItems.clear();
                        pendingItems.addAll(videoArray);

                        ArrayList firstPageList = new ArrayList();
                        for (int i = 0; i < 20; i++) {
                            firstPageList.add(pendingItems.get(i));
                        }

                        videoItems.addAll(firstPageList);
                        // removeAll drops every element equal to one of the first 20, so equal
                        // duplicates later in the list leave pendingItems too.
                        pendingItems.removeAll(firstPageList);

                    } else {
                        videoItems.addAll(videoArray);
                    }
                }

                setupAdapter();
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure clears cachedContent and leaves adapter null, so onCreate falls
                // back to the loading view.
                cachedContent = null;
            }
        }
    }

    private void setupActionBar() {
        TitleBarView titleBarView = new TitleBarView(this);
        titleBarView.setTitle(channelName);

        ActionBar bar = getSupportActionBar();
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setCustomView(titleBarView);
    }

    /**
     * Reads from the preferences file named after the package; returns null when the key is
     * absent.
     */
    public String getCachedString(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }

    @SuppressLint("ApplySharedPref")
    public void saveFirstTimeFlag(boolean isFirst) {
        SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putBoolean("IS_FIRST_TIME_LOAD_GAMEACTIVITY" + channelName,
                isFirst).commit();
    }

    /**
     * Returns true until false is stored for this channel.
     */
    public boolean isFirstTimeLoad() {
        SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("IS_FIRST_TIME_LOAD_GAMEACTIVITY" + channelName,
                true);
    }

    /**
     * Merges a downloaded page into the lists, then makes sure the adapter exists and, in mode 3,
     * swaps the loading view for the grid.
     */
    protected void parseContent(String loadedContent) {

        try {
            JSONObject json = new JSONObject(loadedContent);
            AppLogger.debug("GameActivity", "obj == " + json);
            JSONArray videoList = json.isNull("video") ? null : json
                    .getJSONArray("video");
            JSONArray focusList = json.isNull("focus") ? null : json
                    .getJSONArray("focus");
            JSONArray stickList = json.isNull("stick") ? null : json
                    .getJSONArray("stick");

            if (stickList != null && stickList.length() > 0) {
                ArrayList stickArray = DisplayUtils.parseStickList(stickList);
                if (stickArray != null && stickArray.size() > 0) {
                    stickItems.clear();
                    stickItems.addAll(stickArray);
                }
            }

            ArrayList focusArray = DisplayUtils.parseFocusList(focusList);
            if (focusArray != null && focusArray.size() > 0) {
                focusItems.clear();
                focusItems.addAll(focusArray);
            }

            ArrayList videoArray = DisplayUtils.parseVideoList(videoList);
            if (videoArray != null && videoArray.size() > 0) {

                // Modes 1, 3 and 4 replace pendingItems with the new list and empty videoItems,
                // and mode 1 also shows a toast. Any other mode keeps both lists as they were.
                if (loadMode == 1) {
                    pendingItems.clear();
                    pendingItems.addAll(videoArray);

                    videoItems.clear();
                    Toast.makeText(this, getResources().getString(
                            R.string.gameListHasUpdate), Toast.LENGTH_SHORT).show();

                } else if (loadMode == 3) {
                    pendingItems.clear();
                    pendingItems.addAll(videoArray);

                    videoItems.clear();

                } else if (loadMode == 4) {
                    pendingItems.clear();
                    pendingItems.addAll(videoArray);

                    videoItems.clear();

                }

                // While the first-time flag holds, fewer than 12 items are all shown. Otherwise,
                // unless loadMode is 0, the first 6 are shown and the rest wait: 30 items in mode
                // 3 give 6 shown and 24 pending. In mode 0 with 12 or more items, nothing is added
                // here.
                if (isFirstTimeLoad() && pendingItems.size() > 0) {
                    // 如果首批数据量小于12条，不延迟加载
                    if (videoArray.size() < 12) {
                        videoItems.addAll(videoArray);
                        pendingItems.clear();
                    }

                    // 否则分批加载
                    else if (loadMode != 0) {

                        ArrayList firstPageList = new ArrayList();
                        for (int i = 0; i < 6; i++) {
                            firstPageList.add(pendingItems.get(i));
                        }

                        videoItems.addAll(firstPageList);
                        pendingItems.removeAll(firstPageList);
                    }

                } else {

                    // The whole list is appended. In modes other than 1, 3 and 4 videoItems was
                    // not cleared, so the new items follow the old ones.
                    videoItems.addAll(videoArray);
                    pendingItems.clear();
                }

            }
            setupAdapter();
            updateEmptyState(false);

        } catch (JSONException e) {
            e.printStackTrace();
            // A first load that does not parse shows the retry view, as a failed one does.
            if (loadMode == 3) {
                showErrorLayout();
            }
        }
    }

    /**
     * Only mode 3 changes views. forced true shows the empty layout with its loading animation;
     * false shows the grid. Both hide the retry view, and other modes leave visibility as is.
     */
    protected void updateEmptyState(boolean forced) {

        switch (loadMode) {
            case 3:

                if (forced) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    pullRefreshView.setVisibility(View.GONE);
                    retryLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    pullRefreshView.setVisibility(View.VISIBLE);
                    retryLayout.setVisibility(View.GONE);
                }
                DisplayUtils.setLoadingAnimation(emptyImage, forced);

                break;

            default:
                break;
        }

    }

    /**
     * Needs a choutiInfo parcelable whose id is a decimal string. The order matters: views first,
     * then the stored copy, then the choice of loadMode, and the loader last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        ChoutiInfo choutiInfo = bundle.getParcelable("choutiInfo");
        categoryId = Integer.valueOf(choutiInfo.id);
        channelName = choutiInfo.title;

        focusItems = new ItemList();
        stickItems = new ItemList();
        videoItems = new ItemList();

        int pageIndex = 1;
        // choutiInfo.url must contain "appver", or substring(0, -1) throws. Everything from its last
        // occurrence is replaced by "appver-a", the app version name and "_page-1.html", so the
        // first page is always requested.
        pageUrl = choutiInfo.url.substring(0, choutiInfo.url.lastIndexOf("appver"));
        pageUrl = pageUrl + "appver-a" + AppVersionUtils.getVersionName(this)
                + "_page-" + pageIndex + ".html";

        setupActionBar();
        RelativeLayout baseLayout = (RelativeLayout) View.inflate(this,
                R.layout.favorite_activity_layout, null);
        initViews(baseLayout);

        addViewToRoot(baseLayout);

        loadCachedContent();

        hasCustomPage = false;
        pageName = "GameActivity_" + choutiInfo.title;

        // A saved copy that parsed has built the adapter (which clears cachedContent): it stays
        // shown while the first page loads; without one the loading view shows.
        if (adapter == null) {
            loadMode = 3;
            updateEmptyState(true);
        } else {
            loadMode = 4;
        }

        // The loader is built only after the stored copy has been handled; loadListener, created
        // with this activity, receives its results.
        contentLoader = new PageLoader(pageUrl);
        contentLoader.setLoadListener(loadListener);
        contentLoader.load();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With no adapter there is no focus timer to stop.
        if (adapter != null) {
            adapter.stopFocusTimer();
        }
    }

    /**
     * Saves the grid's scroll state for restoreGridState to restore.
     */
    public void saveGridState() {
        gridState = gridView.onSaveInstanceState();
    }

    private Parcelable gridState;

    /**
     * Restores what saveGridState saved. Call that first, or gridState is null.
     */
    public void restoreGridState() {
        gridView.onRestoreInstanceState(gridState);
    }

    Handler handler = new RetryHandler(this);
}
