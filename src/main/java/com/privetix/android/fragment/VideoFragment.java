/*
 * Shows a one-column staggered grid of video entries fetched page by page from the tab's URL. It
 * offers pull-down refresh, pull-up paging, a loading view, and an empty view with a retry button.
 * PageLoader replies go to VideoRequestCallback, which passes bodies to handleResponse and then
 * stops the pull indicator and sets loadMode to idle. handleResponse also keeps the first
 * non-empty focus list it receives. The shared mode field decides whether a page replaces or
 * extends items, and a timer started on hide asks for a refresh after an hour hidden.
 */
package com.privetix.android.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.action.GoToTopController;
import com.privetix.android.adapter.GridAdapter;
import com.privetix.android.base.BaseSherlockFragment;
import com.privetix.android.data.ItemList;
import com.privetix.android.entity.FocusInfo;
import com.privetix.android.entity.StarInfo;
import com.privetix.android.entity.TabInfo;
import com.privetix.android.net.ContentLoadListener;
import com.privetix.android.net.PageLoader;
import com.privetix.android.util.AppLogger;
import com.privetix.android.util.AppVersionUtils;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends BaseSherlockFragment implements View.OnClickListener {
	protected String url;
	/**
	 * Pager for the URL built in onCreate, with replies delivered to requestCallback.
	 */
	protected PageLoader loader;

	protected StaggeredGridView gridView;
	//加载状态：0加载更多，1刷新，3首次加载，4空闲
	public int loadMode;
	PullToRefreshStaggeredGridView refreshView;
	protected GridAdapter adapter = null;

	/**
	 * The list the adapter is built over; a refresh or first load replaces its contents and paging
	 * appends to it.
	 */
	protected ItemList items;
	/**
	 * Stays null until a reply carries both videos and a non-empty focus array, and is kept from
	 * then on.
	 */
	private ArrayList focusItems;//Focus数据

	private RelativeLayout loadingLayout;
	private RelativeLayout emptyLayout;
	private Button retryButton;

	/**
	 * Set by VideoRefreshTask on the timer's own thread, then read and cleared in
	 * setUserVisibleHint.
	 */
	boolean pendingRefresh;
	/**
	 * Replaced on every hide, and the old timer is cancelled first, so at most one countdown is
	 * live.
	 */
	private Timer refreshTimer;
	/**
	 * Saved and restored only through VideoScrollCallback, and so only in mode 0.
	 */
	private Parcelable scrollState;
	private View rootView;


	/**
	 * Created with the field, so it exists when onCreate hands it to the loader.
	 */
	protected ContentLoadListener requestCallback = new VideoRequestCallback(this);

	/**
	 * 解析Json格式明星列表
	 *
	 * @param jsonArray  JSONArray
	 * @return ArrayList
	 */
	private ArrayList parseStars(JSONArray jsonArray) {
		try {
			// A null or empty array gives null, not an empty list, and a JSONException also gives
			// null, dropping any entries already parsed.
			if (jsonArray != null && jsonArray.length() > 0) {
				ArrayList result = new ArrayList<StarInfo>(jsonArray.length());
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = (JSONObject) jsonArray.get(i);
					// Video entries are parsed into the StarInfo type, in array order.
					StarInfo info = new StarInfo(item);
					result.add(info);
				}
				return result;
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析Focus数据
	 *
	 * @param jsonArray  JSONArray
	 * @return ArrayList
	 */
	private ArrayList parseFocus(JSONArray jsonArray) {
		try {
			// Same contract as parseStars: null for a missing or empty focus array, or on a
			// JSONException.
			if (jsonArray != null && jsonArray.length() > 0) {
				ArrayList result = new ArrayList<FocusInfo>(jsonArray.length());
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = (JSONObject) jsonArray.get(i);
					FocusInfo info = new FocusInfo(item);
					result.add(info);
				}
				return result;
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 显示无数据界面
	 */
	final void showEmptyView() {
		// Hides the loading layout and the grid so only the retry view shows.
		loadingLayout.setVisibility(View.GONE);
		refreshView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 实例化adpater并显示gridview
	 */
	private void setupAdapter() {
		// Creates the adapter only when the grid has none; later calls leave it as it is.
		if (gridView.getAdapter() == null) {
			adapter = new GridAdapter(getActivity(), items, loader);
			adapter.setScrollCallback(new VideoScrollCallback(this));
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	public void saveScrollState() {
		scrollState = gridView.onSaveInstanceState();
	}

	/**
	 * Binds the fragment_loading views and wires the listeners, and must run before any reply,
	 * since the handlers use refreshView and the layouts.
	 */
	protected void initViews(View view) {
		refreshView = (PullToRefreshStaggeredGridView) view.findViewById(R.id.loading_fragment_loading_ptrlistview);
		gridView = refreshView.getRefreshableView();

		loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_fragment_loading_layout);
		emptyLayout = (RelativeLayout) view.findViewById(R.id.loading_fragment_loading_empty_layout);
		retryButton = (Button) emptyLayout.findViewById(R.id.btn_reloading);
		retryButton.setOnClickListener(this);

		// One column, with one dimension used as the item margin and as the side padding.
		gridView.setColumnCount(1);
		int padding = getResources().getDimensionPixelSize(R.dimen.screen_dpi_6);
		gridView.setItemMargin(padding);
		gridView.setPadding(padding, 0, padding, 0);
		gridView.setSelector(getResources().getDrawable(android.R.color.transparent));

		refreshView.setFilterTouchEvents(true);
		refreshView.setOnRefreshListener(new VideoRefreshListener(this));
		ImageButton goToTopButton = (ImageButton) view.findViewById(R.id.go_to_top);
		gridView.setOnTouchListener(new GoToTopController(getActivity(), goToTopButton, gridView));
	}

	/**
	 * 解析返回的视频及Focus数据
	 *
	 * @param content 返回内容
	 */
	protected void handleResponse(String content) {
		// A non-empty video array is parsed and shown. An empty or missing one only changes the
		// view: a first load shows the empty view, and a refresh or page load shows a toast.
		// Ending the request is left to VideoRequestCallback.
		try {
			JSONObject jsonObject = new JSONObject(content);
			// A missing key or a JSON null counts as no array; the focus array does not decide
			// whether the page is empty.
			JSONArray videoJsonArray = jsonObject.isNull("video") ? null : jsonObject.getJSONArray("video");
			JSONArray focusJsonArray = jsonObject.isNull("focus") ? null : jsonObject.getJSONArray("focus");

			if (videoJsonArray != null && videoJsonArray.length() > 0) {
				//Focus数据
				if (focusItems == null || focusItems.size() == 0) {
					ArrayList focusTempList = parseFocus(focusJsonArray);
					if (focusTempList != null && focusTempList.size() > 0) {
						focusItems = new ArrayList<FocusInfo>();
						focusItems.addAll(focusTempList);
					}
				}

				ArrayList foundItems = parseStars(videoJsonArray);
				if (foundItems != null && foundItems.size() > 0) {
					// Clearing waits until new entries are parsed, so a refresh that yields
					// nothing keeps the old list.
					if (loadMode == 1) { //重新加载
						items.clear();
						Toast.makeText(getActivity(), getResources().getString(R.string.str_update_success), Toast.LENGTH_SHORT).show();
					}
					else if (loadMode == 3) {
						items.clear();
					}
					items.addAll(foundItems);
				}

				// Runs even when parsing yielded nothing, so a first load still swaps the loading
				// view for the grid.
				setupAdapter();
				setLoading(false);
			}
			else {
				if (loadMode == 3) {
					showEmptyView();
				}
				else if (loadMode == 1) {
					setLoading(false);
					Toast.makeText(getActivity(), getResources().getString(R.string.str_no_more_data), Toast.LENGTH_SHORT).show();
				}
				else if (loadMode == 0) {
					Toast.makeText(getActivity(), getString(R.string.str_no_more_data_temp), Toast.LENGTH_SHORT).show();
				}
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
			// A page that is not JSON ends a first load like an empty one.
			if (loadMode == 3) {
				showEmptyView();
			}
		}
	}

	/**
	 * 是否显示加载动画
	 *
	 * @param loading boolean
	 */
	protected void setLoading(boolean loading) {
		// Only a first load (mode 3) switches between the loading layout and the grid; in other
		// modes the call changes nothing.
		switch (loadMode) {
			case 3: { //设置加载时显示的界面
				if (loading) {
					loadingLayout.setVisibility(View.VISIBLE);
					refreshView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.GONE);
				}
				else {
					loadingLayout.setVisibility(View.GONE);
					refreshView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	public void restoreScrollState() {
		gridView.onRestoreInstanceState(scrollState);
	}

	@Override
	public void onClick(View v) {
		if (v == retryButton) { //重新加载
			// Mode 3 must be set before setLoading, or the loading view would not replace the
			// empty view.
			loadMode = 3;
			setLoading(true);
			loader.load();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// The tab's page-1 URL, built by the rule of the other tabs, is handed to PageLoader.
		TabInfo tabInfo = (TabInfo) getArguments().getParcelable("tabInfo");
		// Requires arguments holding a tabInfo whose URL contains appver. For a URL ending in
		// appver-x_page-2.html and version 2.0, the result ends in appver-a2.0_page-1.html.
		url = tabInfo.url.substring(0, tabInfo.url.lastIndexOf("appver")) + "appver-a" + AppVersionUtils.getVersionName(getActivity()) + "_page-1.html";
		items = new ItemList();
		loader = new PageLoader(url);
		loader.setLoadListener(requestCallback);
		pageName = "WebViewOfInfomationFragment";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLogger.log("WebViewOfInfomationFragment", "onCreateView");
		rootView = inflater.inflate(R.layout.fragment_loading, container, false);
		initViews(rootView);

		// The first page is requested when no items are held. The grid gets an adapter over the
		// current items right away.
		if (items.size() == 0) {
			loadMode = 3;
			setLoading(true);
			loader.load();
		}
		setupAdapter();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops a pending one-hour task from setting the flag later.
		if (refreshTimer != null) refreshTimer.cancel();
	}

	@Override
	public void onPause() {
		super.onPause();
		AppLogger.log("WebViewOfInfomationFragment", "onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		AppLogger.log("WebViewOfInfomationFragment", "onResume");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			AppLogger.log("WebViewOfInfomationFragment", "setUserVisibleHint visible");
			// Becoming visible cancels the countdown, so a refresh is owed only after a full hour
			// hidden.
			if (refreshTimer != null) refreshTimer.cancel();
			// Refreshes only when idle; the flag is cleared even if items is null.
			if (pendingRefresh && loadMode == 4) {
				if (items != null) {
					loadMode = 1;
					setLoading(true);
					loader.load();
				}
				pendingRefresh = false;
			}
		} else {
			AppLogger.log("WebViewOfInfomationFragment", "setUserVisibleHint invisible");
			if (refreshTimer != null) refreshTimer.cancel();
			refreshTimer = new Timer();
			// Each hide restarts a 3,600,000 ms (one hour) countdown, after which VideoRefreshTask
			// sets pendingRefresh.
			refreshTimer.schedule(new VideoRefreshTask(this), 3600000L);
		}
	}
}
