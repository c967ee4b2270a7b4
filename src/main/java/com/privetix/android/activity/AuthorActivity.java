/*
 * Shows one author's videos in a pull-to-refresh staggered grid. onCreate reads bid, title and an
 * optional user video URL from the intent. It builds a VideoLoader either for that URL or for one
 * composed from the user-card base URL, then links the loader to an ItemList, the grid adapter and
 * helper listeners that each receive this activity. viewState records the screen phase: in phase 3
 * (first load or retry), showLoading swaps the loading, grid and error layouts, and in any other
 * phase it leaves them alone.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.action.GoToTopController;
import com.privetix.android.adapter.VideoGridAdapter;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.base.BaseSherlockActivity;
import com.privetix.android.data.ItemList;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.net.HttpResponseHandler;
import com.privetix.android.net.VideoLoader;
import com.privetix.android.util.AppLogger;
import com.privetix.android.util.DisplayUtils;
import com.privetix.android.view.TitleBarView;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名 AuthorActivity
 * @描述 作者信息
 */

public class AuthorActivity extends BaseSherlockActivity implements
		View.OnClickListener {
	private VideoGridAdapter videoAdapter;

	private RelativeLayout loadingLayout;
	private RelativeLayout emptyLayout;

	private ImageButton backButton;
	private ImageButton refreshButton;
	private ImageButton searchButton;

	private Button retryButton;
	private String bid;
	private String title;
	String userVideoUrl;

	private Parcelable listState;
	private StaggeredGridView gridView;

	ImageView loadingImage;

	PullToRefreshStaggeredGridView refreshLayout;

	private int page = 1;

	/**
	 * Parses a JSON array of video objects into VideoInfo items. An empty array or a JSON error
	 * gives null rather than an empty list, so callers must check for null; for example,
	 * "[{...},{...}]" yields a list of two.
	 */
	ArrayList parseVideoList(String content) {
		ArrayList list = null;

		try {
			JSONArray array = new JSONArray(content);
			if ((array != null) && (array.length() > 0)) {
				list = new ArrayList(array.length());
				for (int i = 0; i < array.length(); i++) {
					list.add(new VideoInfo(
							(JSONObject) array.get(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	private void initViews(View rootView) {
		refreshLayout = (PullToRefreshStaggeredGridView) rootView
				.findViewById(R.id.refreshview);
		gridView = refreshLayout.getRefreshableView();
		loadingLayout = (RelativeLayout) rootView
				.findViewById(R.id.layout_loading);
		loadingImage = (ImageView) loadingLayout.findViewById(R.id.loading_image);
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.layout_error);
		retryButton = (Button) emptyLayout
				.findViewById(R.id.btn_retry_error_layout);

		retryButton.setOnClickListener(this);
		// The same margin dimension spaces items apart and pads the grid's left and right edges,
		// leaving top and bottom at zero.
		int padding = getResources().getDimensionPixelSize(
				R.dimen.privetix_margin8);
		gridView.setItemMargin(padding);
		gridView.setPadding(padding, 0, padding, 0);

		gridView.setSelector(getResources().getDrawable(android.R.color.transparent));

		refreshLayout.setOnRefreshListener(new VideoRefreshListener(this));
	}

	/**
	 * Acts only while viewState is 3: true shows the loading layout and starts its animation,
	 * false shows the grid, and the error layout is hidden either way.
	 */
	void showLoading(boolean show) {
		switch (viewState) {
		case 3:
			if (show) {
				loadingLayout.setVisibility(View.VISIBLE);
				refreshLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.GONE);
			} else {
				loadingLayout.setVisibility(View.GONE);
				refreshLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			}
			DisplayUtils.setLoadingAnimation(loadingImage, show);
			break;

		default:
			break;
		}

	}

	private void initActionBar() {
		TitleBarView titleBar = new TitleBarView(this);

		titleBar.setTitle(title);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(titleBar);
	}

	final void showEmptyView() {
		loadingLayout.setVisibility(View.GONE);
		refreshLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 数据请求回调。
	 */
	protected HttpResponseHandler loadCallback = new AuthorLoadCallback(this);

	/**
	 * Stores the grid's instance state for restoreGridState; a restore before any save hands the
	 * grid a null state.
	 */
	public void saveGridState() {
		listState = gridView.onSaveInstanceState();
	}

	public void restoreGridState() {
		gridView.onRestoreInstanceState(listState);

	}

	/**
	 * Retry sets phase 3 so that showLoading really swaps in the loading layout before the reload.
	 * Refresh reloads only when viewState is 4 and the adapter already has items, and its phase 1
	 * makes showLoading do nothing.
	 */
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == retryButton) {
			viewState = 3;
			showLoading(true);
			videoRequest.load();
		} else if (v == refreshButton) {

			if (viewState == 4 && videoAdapter.getCount() != 0) {
				viewState = 1;
				showLoading(true);
				videoRequest.load();
			}
		} else if (v == searchButton) {
			Intent intent = new Intent(this, SearchKeyWordActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		View rootView = View.inflate(this, R.layout.activity_video, null);

		initViews(rootView);
		addViewToRoot(rootView);
		ImageButton topBtn = (ImageButton) findViewById(R.id.btn_video_to_top);

		gridView.setOnTouchListener(new GoToTopController(this, topBtn,
				gridView));
		searchButton = (ImageButton) findViewById(R.id.btn_video_search);
		searchButton.setOnClickListener(this);

		Intent intent = getIntent();
		// getExtras() returns null when the intent has no extras, so the launching intent must
		// include them; bid and title are always read.
		bid = intent.getExtras().getString("bid");
		title = intent.getExtras().getString("title");
		userVideoUrl = intent.getExtras().getString("uservideo");

		hasCustomPage = false;
		pageName = title;
		initActionBar();
		// An empty or missing uservideo extra builds the URL from userCardUrl. For example, bid 7,
		// gameid 2 and assetid 9 append "&bid=7&gameid=2&assetid=9", and a missing extra is
		// appended as the text "null".
		if (TextUtils.isEmpty(userVideoUrl)) {
			String gid = intent.getExtras().getString("gameid");
			String aid = intent.getExtras().getString("assetid");
			String url = PrivetixApplication.userCardUrl + "&bid=" + bid
					+ "&gameid=" + gid + "&assetid=" + aid;
			videoRequest = new VideoLoader(url);
		} else {
			AppLogger.debug("AuthorActivity", "uservideo == " + userVideoUrl);
			videoRequest = new VideoLoader(userVideoUrl);
		}
		videoListData = new ItemList();
		// The callback is attached here, before load() below issues the first request.
		videoRequest.setLoadListener(loadCallback);

		videoAdapter = new VideoGridAdapter(this, videoListData, moreVideoData,
				videoRequest);
		gridView.setAdapter(videoAdapter);

		videoAdapter.setTextBinder(new AuthorItemListener(this));

		videoAdapter.setLoadListener(new AuthorPageListener(this));

		videoAdapter.setDataChangeListener(new AuthorStateListener(this));

		// Phase 3 makes showLoading(true) actually show the loading layout for the first request.
		viewState = 3;

		showLoading(true);
		videoRequest.load();
	}

	ItemList videoListData;
	private ItemList moreVideoData;
	VideoLoader videoRequest;
	/**
	 * Screen phase codes read by showLoading and onClick: 3 means first load or retry, 4 is
	 * required before a refresh, and a refresh sets 1.
	 */
	int viewState;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLogger.log("AuthorActivity", "onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppLogger.log("AuthorActivity", "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLogger.log("AuthorActivity", "onResume");

	}

	@Override
	protected void onStop() {
		super.onStop();
		AppLogger.log("AuthorActivity", "onStop");
	}

}
