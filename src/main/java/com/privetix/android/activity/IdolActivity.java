/*
 * Lists the videos of one user, named by the "user" extra, in a pull-to-refresh list fed by a
 * VideoLoader. onCreate calls initViews and initActionBar, then initLoader, then setupAdapter,
 * because the adapter takes the videoList and videoLoader created in initLoader. On a fresh start
 * it shows the loading panel and starts a load. After recreation it refills videoList from the
 * bundle written by onSaveInstanceState and starts no load. Load results go to the
 * VideoLoadListenerImpl registered on the loader. viewState uses 3 for loading and 1 for
 * refreshing, and the refresh button starts a load only in state 4.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.adapter.VideoListAdapter;
import com.privetix.android.base.BaseSherlockActivity;
import com.privetix.android.data.ItemList;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.net.VideoLoadListener;
import com.privetix.android.net.VideoLoader;
import com.privetix.android.util.AppLogger;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.stats.agent.Analytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdolActivity extends BaseSherlockActivity implements
		View.OnClickListener {

	PullToRefreshListView pullRefreshList;
	ListView listView;

	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private ImageButton backButton;
	private ImageButton refreshButton;
	private ImageButton searchButton;
	private ImageButton menuButton;
	private ImageButton optionsButton;
	private Button retryButton;

	/**
	 * Starts at 4, the state in which the refresh button is allowed to start a load.
	 */
	int viewState = 4;
	VideoLoader videoLoader;

	ItemList videoList;
	/**
	 * Built during field initialisation with this activity; initLoader registers it on the loader.
	 */
	protected VideoLoadListener loadListener = new VideoLoadListenerImpl(this);

	/**
	 * Returns null rather than an empty list when jArr is null or empty, or when any element fails
	 * to parse. For example, a three-element array whose second entry throws JSONException gives
	 * null and drops the first video too. The result list is presized to the array length.
	 */
	ArrayList<VideoInfo> parseVideoList(JSONArray jArr) {
		try {
			if (jArr != null && jArr.length() > 0) {
				ArrayList<VideoInfo> videos = new ArrayList<VideoInfo>(
						jArr.length());
				for (int i = 0; i < jArr.length(); i++) {

					// Each entry is cast to JSONObject. A non-object entry would throw
					// ClassCastException, which this catch does not handle.
					VideoInfo videoInfo = new VideoInfo((JSONObject) jArr.get(i));
					videos.add(videoInfo);
				}
				return videos;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Needs videoList and videoLoader from initLoader. It runs after that, and after any saved
	 * items have been added to the list.
	 */
	private void setupAdapter() {
		VideoListAdapter adapter = new VideoListAdapter(this, videoList,
				videoLoader);
		listView.setAdapter(adapter);
	}

	/**
	 * State 1 spins or stops the refresh button. State 3 swaps between the loading panel and the
	 * list. Any other state does nothing, so callers set viewState before calling.
	 */
	void updateViewState(boolean animate) {
		switch (this.viewState) {
		case 1: // refreshing
			if (animate) {
				refreshButton.startAnimation(createRotateAnimation());
			} else {
				refreshButton.clearAnimation();
			}
			break;
		case 3: // loading
			if (animate) {
				loadingLayout.setVisibility(View.VISIBLE);
				pullRefreshList.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
			} else {
				loadingLayout.setVisibility(View.GONE);
				pullRefreshList.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The user value is appended unchanged to the request path. videoList is created here, so it
	 * does not exist before this method runs.
	 */
	private void initLoader() {
		Bundle bundle = getIntent().getExtras();
		String user = bundle.getString("user");
		String url = "http://m.videoportal.example/mobile/apps/video_action-idolVideo_user-" + user;
		videoLoader = new VideoLoader(this, url);
		videoList = new ItemList();
		videoLoader.setLoadListener(loadListener);
	}

	private void initViews() {
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView = pullRefreshList.getRefreshableView();
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		errorLayout = (RelativeLayout) findViewById(R.id.loading_failed_layout);
		retryButton = (Button) errorLayout.findViewById(R.id.failed_retry_btn);
		retryButton.setOnClickListener(this);
		// The no-argument proxy sets the release and refreshing labels on both the start and end
		// layouts; the pull label goes only to the end layout.
		pullRefreshList.getLoadingLayoutProxy().setReleaseLabel(
				getString(R.string.pull_to_refresh_release_label));
		pullRefreshList.getLoadingLayoutProxy().setRefreshingLabel(
				getString(R.string.pull_to_refresh_refreshing_label));
		pullRefreshList.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_refresh_head_label));
		pullRefreshList
				.setOnRefreshListener(new IdolRefreshListener(this));
	}

	/**
	 * Every button routes to onClick. The custom view is given MATCH_PARENT in both directions so
	 * it fills the action bar.
	 */
	private void initActionBar() {
		View actionBarView = LayoutInflater.from(this).inflate(
				R.layout.action_bar, null);
		backButton = (ImageButton) actionBarView
				.findViewById(R.id.action_back_btn);
		refreshButton = (ImageButton) actionBarView
				.findViewById(R.id.action_refresh_btn);
		searchButton = (ImageButton) actionBarView
				.findViewById(R.id.action_search_btn);
		menuButton = (ImageButton) actionBarView
				.findViewById(R.id.action_menu_btn);
		optionsButton = (ImageButton) actionBarView
				.findViewById(R.id.action_options_btn);

		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		optionsButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		TextView title = (TextView) actionBarView
				.findViewById(R.id.action_title);
		title.setText(getString(R.string.action_title_idol));

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Shows only the retry panel. viewState is not changed here.
	 */
	final void showErrorView() {
		loadingLayout.setVisibility(View.GONE);
		pullRefreshList.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Spins around the view's centre (0.5 of its own width and height), one turn per 1000 ms,
	 * repeating until clearAnimation is called. Each call returns a new instance.
	 */
	private Animation createRotateAnimation() {
		RotateAnimation animation = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setInterpolator(new LinearInterpolator());
		return animation;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.failed_retry_btn:
			// Retry shows the loading panel, whatever the current state, and loads again.
			this.viewState = 3;
			updateViewState(true);
			videoLoader.load();
			break;
		case R.id.action_back_btn:
			finish();
			break;
		case R.id.action_refresh_btn:
			// Ignored while a load runs, as the other screens' refresh buttons.
			if (this.viewState == 4) {
				this.viewState = 1;
				updateViewState(true);
				videoLoader.load();
			}
			break;
		case R.id.action_search_btn:
			Intent intent = new Intent(IdolActivity.this,
					SearchKeyWordActivity.class);
			startActivity(intent);
			break;
		case R.id.action_menu_btn:
			openOptionsMenu();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasCustomPage = false;
		pageName = getResources().getString(R.string.action_title_idol);
		setContentView(R.layout.activity_ranking_or_idol_list);

		this.initViews();
		this.initActionBar();
		this.initLoader();
		// A null bundle means a fresh start, so the loading panel is shown before the request
		// begins.
		if (savedInstanceState == null) {
			viewState = 3;
			updateViewState(true);
			videoLoader.load();
		} else {
			ArrayList items = savedInstanceState
					.getParcelableArrayList("IdolActivity.mVideoList");
			// The saved items are added before setupAdapter, and no load starts, so the list shows
			// the restored items without a new request.
			videoList.addAll(items);
		}
		setupAdapter();

	}

	@Override
	protected void onPause() {
		super.onPause();
		AppLogger.log("IdolActivity", "onPause");
		// Analytics pause and resume are paired with the activity's own lifecycle calls.
		Analytics.onPause(IdolActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLogger.log("IdolActivity", "onResume");
		Analytics.onResume(IdolActivity.this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		AppLogger.log("IdolActivity", "onSaveInstanceState");
		// The items are copied into a plain ArrayList because putParcelableArrayList requires that
		// type. The elements are the VideoInfo objects themselves.
		ArrayList<VideoInfo> videos = new ArrayList<VideoInfo>();
		videos.addAll(videoList);
		outState.putParcelableArrayList("IdolActivity.mVideoList", videos);
	}

}
