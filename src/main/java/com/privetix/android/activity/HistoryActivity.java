/*
 * Shows the watch history kept in the local database in a pull-to-refresh staggered grid.
 * refreshHistory reads every row through VideoInfoDbManager, refills historyItems in place and
 * sends flagOff to handler. onCreate builds the views and the action bar first, then creates
 * historyItems, reads the database, and only then looks up emptyText and sets the empty state.
 * viewState holds the load state as small integers: 3 is loading and 4 is load failed. onStop
 * schedules a HistoryReloadTask one hour ahead, which onResume or onDestroy cancels. onResume
 * retries a deferred reload only when the last load failed.
 */
package com.privetix.android.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.action.GoToTopController;
import com.privetix.android.adapter.HistoryAdapter;
import com.privetix.android.base.BaseSherlockActivity;
import com.privetix.android.data.ItemList;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.util.AppLogger;
import com.privetix.android.ad.AdConfig;
import com.privetix.android.db.VideoInfoDbManager;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;
import com.stats.agent.Analytics;

import java.util.ArrayList;
import java.util.Timer;

public class HistoryActivity extends BaseSherlockActivity implements View.OnClickListener
{


    private RelativeLayout loadingLayout;
    private RelativeLayout errorLayout;
    /**
     * Read by updateViewState, onClick and onResume. 3 is loading and 4 is load failed. 1 is set
     * just before a retry from the reload button or from onResume. updateViewState acts only on 3.
     */
    int viewState;
    private StaggeredGridView gridView;
    private HistoryAdapter adapter;
    /**
     * Created in onCreate and passed to HistoryAdapter. refreshHistory clears and refills this
     * same object instead of replacing it, so anything holding the reference sees the new rows.
     */
    ItemList historyItems;
    /**
     * Assigned in onCreate only after refreshHistory. updateEmptyState dereferences it, so that
     * method must not run before the assignment.
     */
    TextView emptyText = null;
    private ImageButton backButton;
    private ImageButton reloadButton;
    private ImageButton clearButton;
    private Button retryButton;
    PullToRefreshStaggeredGridView pullRefreshGrid;
    /**
     * Checked by onResume and reset there, but only when viewState is 4 at that moment; otherwise
     * it stays set for a later resume.
     */
    boolean pendingReload;
    /**
     * Replaced on every onStop. onResume and onDestroy cancel only the most recent instance.
     */
    private Timer timer;
    /**
     * Scroll state captured by saveGridState and handed back by restoreGridState. It is null until
     * saveGridState has run.
     */
    private Parcelable gridState;

    /**
     * Message codes for handler. refreshHistory sends flagOff once the list has been refilled.
     */
    final int flagOff = 0;
    final int flagOn = 1;

    /**
     * Both objects are built during field initialisation with a reference to this activity, before
     * onCreate runs.
     */
    Handler handler = new HistoryHandler(this);
    private Runnable pendingTask = new PendingTaskRunnable(this);
    /**
     * Limits the WATCH_HISTORY analytics event to one per activity instance. If AdConfig.enabled
     * is false on the first resume, this stays true and the event can still fire on a later
     * resume.
     */
    boolean firstResume = true;

    /**
     * Looks views up inside rl rather than in the window, because onCreate attaches rl to
     * baseLayout only after this method returns. The same dimension serves as the item margin and
     * as the left and right padding, so the outer gutters match the gaps between columns.
     */
    private void initViews(RelativeLayout rl)
    {

        pullRefreshGrid = (PullToRefreshStaggeredGridView) rl
                .findViewById(R.id.pull_refresh_grid);
        gridView = pullRefreshGrid.getRefreshableView();
        loadingLayout = (RelativeLayout) rl.findViewById(R.id.loading_layout);
        errorLayout = (RelativeLayout) rl
                .findViewById(R.id.loading_failed_layout);
        retryButton = (Button) errorLayout.findViewById(R.id.failed_retry_btn);
        retryButton.setOnClickListener(this);

        int margin = getResources().getDimensionPixelSize(
                R.dimen.history_item_margin);

        gridView.setItemMargin(margin);
        gridView.setPadding(margin, 0, margin, 0);
        gridView.setSelector(getResources().getDrawable(android.R.color.transparent));

        pullRefreshGrid
                .setOnRefreshListener(new HistoryRefreshListener(this));

    }

    /**
     * Only state 3 changes anything. With animate true it shows the loading panel and hides the
     * grid and the error panel; with false it hides loading and shows the grid. For example,
     * onLoadFailed calls this with false while viewState is still 3, so the grid reappears before
     * the state becomes 4.
     */
    void updateViewState(boolean animate)
    {
        switch (this.viewState)
        {
            case 3: // loading
                if (animate)
                {
                    loadingLayout.setVisibility(View.VISIBLE);
                    pullRefreshGrid.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                }
                else
                {
                    loadingLayout.setVisibility(View.GONE);
                    pullRefreshGrid.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A count of 0 (for example after the table is recreated and reloaded) hides the grid with
     * INVISIBLE, which keeps its layout space. It shows the empty text and makes the clear button
     * both disabled and non-clickable.
     */
    final void updateEmptyState()
    {
        if (historyItems.size() > 0)
        {
            pullRefreshGrid.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            clearButton.setEnabled(true);
            clearButton.setClickable(true);
        }
        else
        {
            pullRefreshGrid.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            clearButton.setEnabled(false);
            clearButton.setClickable(false);
        }
    }

    /**
     * Reuses the shared action bar layout. The refresh button is hidden, and the search button
     * becomes the clear-history button through a new background and its click routed to onClick.
     */
    private void initActionBar()
    {
        View actionBarView = LayoutInflater.from(this).inflate(
                R.layout.action_bar, null);
        backButton = (ImageButton) actionBarView
                .findViewById(R.id.action_back_btn);
        reloadButton = (ImageButton) actionBarView
                .findViewById(R.id.action_refresh_btn);
        backButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        TextView title = (TextView) actionBarView
                .findViewById(R.id.action_title);
        title.setText(R.string.action_history);

        reloadButton.setVisibility(View.INVISIBLE);

        clearButton = (ImageButton) actionBarView.findViewById(R.id.action_search_btn);
        clearButton.setBackgroundResource(R.drawable.selector_delete_history_btn);
        clearButton.setOnClickListener(this);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(actionBarView);

    }

    /**
     * Loading is the same synchronous database read as refreshHistory; there is no separate fetch
     * step.
     */
    private void loadHistory()
    {
        refreshHistory();
    }

    /**
     * One ClearDialogListener receives both the confirm and cancel clicks, and gets the dialog
     * together with the activity.
     */
    private void showClearDialog()
    {

        final Dialog dialog = new Dialog(HistoryActivity.this, R.style.dialog);
        View layout = View.inflate(this, R.layout.dialog_clear_watchhistory,
                null);
        layout.setBackgroundResource(R.drawable.dialog_holo_light_frame);

        ClearDialogListener listener = new ClearDialogListener(HistoryActivity.this, dialog);
        layout.findViewById(R.id.confirm_btn).setOnClickListener(listener);
        layout.findViewById(R.id.cancel_btn).setOnClickListener(listener);

        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * Builds the adapter only when the grid has none, so repeated calls keep the first adapter and
     * its callback.
     */
    final void initAdapter()
    {
        if (gridView.getAdapter() == null)
        {
            adapter = new HistoryAdapter(HistoryActivity.this, historyItems);
            adapter.setCallback(new AdapterCallback(HistoryActivity.this));
            gridView.setAdapter(adapter);

        }
    }

    // Data

    public void refreshHistory()
    {
        // A new manager is opened per call and closed right after getAllVideos. The read runs on
        // the caller's thread, which is the UI thread when called from onCreate.
        VideoInfoDbManager dbm = new VideoInfoDbManager(HistoryActivity.this);
        ArrayList<VideoInfo> videoList = dbm.getAllVideos();
        dbm.close();
        // The list is cleared only after the read has returned, so the old items stay until new
        // ones are available.
        historyItems.clear();
        historyItems.addAll(videoList);
        handler.sendEmptyMessage(flagOff);
    }

    protected void onLoadFailed()
    {
        Toast.makeText(HistoryActivity.this, R.string.load_data_error, Toast.LENGTH_SHORT).show();
        // Runs while viewState still holds the old value; with 3 this swaps the loading panel back
        // for the grid before the state is marked failed.
        updateViewState(false);
        pullRefreshGrid.onRefreshComplete();
        viewState = 4; // load failed

    }

    protected void onRetryLoad()
    {
        loadHistory();
    }

    /**
     * Empties storage by recreating the table. historyItems is not touched, so the grid changes
     * only after a later refreshHistory.
     */
    protected void clearHistory()
    {
        VideoInfoDbManager dbm = new VideoInfoDbManager(HistoryActivity.this);
        dbm.recreateTable();
        dbm.close();
    }

    public void saveGridState()
    {
        gridState = gridView.onSaveInstanceState();
    }

    public void restoreGridState()
    {
        gridView.onRestoreInstanceState(gridState);
    }

    @Override
    public void onClick(View view)
    {
        // Buttons are compared by identity rather than by id, because clearButton uses the search
        // button's id from the shared layout.
        if (view == backButton)
        {
            finish();
        }
        else if (view == reloadButton)
        {
            // Retries only after a failed load, and only when the adapter exists and already holds
            // items.
            if (viewState == 4)
            {
                if (adapter != null && adapter.getCount() != 0)
                {
                    viewState = 1;
                    updateViewState(true);
                    onRetryLoad();
                }
            }
        }
        else if (view == retryButton)
        {
            // The error panel's retry first shows the loading panel, then reads the database
            // again.
            viewState = 3;
            updateViewState(true);
            onRetryLoad();
        }
        else if (view == clearButton)
        {
            showClearDialog();
        }
    }

    @Override
    protected void onCreate(Bundle state)
    {
        super.onCreate(state);
        hasCustomPage = false;
        pageName =getResources().getString(R.string.page_name_history);
        // The content is inflated on its own and added under the existing baseLayout view instead
        // of being set with setContentView.
        RelativeLayout layoutAll = (RelativeLayout) View.inflate(this,
                R.layout.activity_history, null);

        this.initViews(layoutAll);

        final RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.baseLayout);
        contentLayout.addView(layoutAll);

        ImageButton gotoTopButton = (ImageButton) findViewById(R.id.go_top_btn);
        gridView.setOnTouchListener(new GoToTopController(this, gotoTopButton, gridView));
        this.initActionBar();

        // Must exist before refreshHistory runs. It is created after the view setup, so nothing in
        // initViews or initActionBar may read it.
        historyItems = new ItemList();

        // Shows the loading panel before the database read; nothing in this method switches it off
        // again.
        viewState = 3;
        updateViewState(true);

        refreshHistory();
        emptyText = (TextView) findViewById(R.id.none_video_text);

        // Uses the count just read by refreshHistory to choose between the grid and the empty
        // text.
        this.updateEmptyState();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        AppLogger.log("HistoryActivity", "onStop");
        // Cancelling here keeps the pending hour-long task from firing after the activity is
        // destroyed.
        if (timer != null)
        {
            timer.cancel();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        AppLogger.log("HistoryActivity", "onPause");
    }

    @Override
    public void onResume()
    {
        super.onResume();

        AppLogger.log("HistoryActivity", "onResume");
        // Returning within the hour cancels the timer set by onStop, so its HistoryReloadTask
        // never runs.
        if (timer != null)
        {
            timer.cancel();
        }
        
        
        // A deferred reload runs only if the last load failed and the adapter holds items; the
        // state then becomes 1 before the reload.
        if(pendingReload)
        {
            if(viewState == 4)
            {
                if (adapter.getCount() != 0)
                {
                        viewState = 1;
                        onRetryLoad();
                }
                
                pendingReload = false;
            }
        }
        // AdConfig.enabled gates the event, and firstResume is cleared only once the event has
        // been sent.
        if(firstResume && AdConfig.enabled)
        {
            Analytics.onEvent(this, "WATCH_HISTORY");
            firstResume = false;
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        AppLogger.log("HistoryActivity", "onStop");
        // A new Timer is created on every stop. Its task fires 3,600,000 ms (60 minutes) later on
        // the timer's own thread unless onResume or onDestroy cancels it first.
        timer = new Timer();
        timer.schedule(new HistoryReloadTask(this), 3600000);
    }

}
