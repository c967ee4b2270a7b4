/*
 * Shows a one-column staggered grid of star entries loaded page by page, with pull-down refresh,
 * pull-up paging, a spinner, and an empty view with a retry button. PageLoader fetches pages and
 * reports to StarRequestCallback, which passes the body to handleResponse. That method fills the
 * shared items list and, when the user is logged in, sends a follow query; StarNotifyHandler then
 * marks followed stars, shows the grid and returns loadMode to idle. The loadMode field is shared
 * with every helper class and decides how each reply is applied. A timer started when the tab is
 * hidden makes the next visible moment trigger a refresh once an hour has passed.
 */
package com.privetix.android.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.action.GoToTopController;
import com.privetix.android.adapter.GridAdapter;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.base.BaseSherlockFragment;
import com.privetix.android.data.ItemList;
import com.privetix.android.entity.StarInfo;
import com.privetix.android.entity.TabInfo;
import com.privetix.android.net.ContentLoadListener;
import com.privetix.android.net.HttpClient2;
import com.privetix.android.net.PageLoader;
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

public class StarFragment extends BaseSherlockFragment implements View.OnClickListener {
	ImageView loadingImage;//加载时的圆圈图片

	protected String url;
	/**
	 * Pager for the tab URL built in onCreate, with replies delivered to requestCallback.
	 */
	protected PageLoader loader;

	protected StaggeredGridView gridView;
	//加载状态：0加载更多，1刷新，3首次加载，4空闲
	public int loadMode;
	PullToRefreshStaggeredGridView refreshView;
	protected GridAdapter adapter = null;

	/**
	 * The list the adapter is built over. handleResponse replaces or extends it, and
	 * StarNotifyHandler updates each entry's followed flag in place.
	 */
	protected ItemList items;

	private RelativeLayout loadingLayout;
	private RelativeLayout emptyLayout;
	private Button retryButton;

	/**
	 * Registered in onActivityCreated and unregistered in onDestroy.
	 */
	public BroadcastReceiver loginReceiver = new LoginReceiver(this);
	/**
	 * Set by PendingRefreshTask on the timer's own thread, then read and cleared in
	 * setUserVisibleHint.
	 */
	boolean pendingRefresh;
	/**
	 * Replaced on every hide, and the previous timer is cancelled first, so at most one countdown
	 * is live.
	 */
	private Timer refreshTimer;
	/**
	 * Written and read only through StarScrollCallback, and so only in mode 0.
	 */
	private Parcelable scrollState;
	private View rootView;

	/**
	 * Null when the fragment has no arguments, in which case pageName falls back to a string
	 * resource.
	 */
	TabInfo tabInfo;

	/**
	 * Created with the field, so it already exists when onCreate hands it to the loader.
	 */
	protected ContentLoadListener requestCallback = new StarRequestCallback(this);

	/**
	 * 解析Json格式明星列表
	 *
	 * @param jsonArray  JSONArray
	 * @return ArrayList
	 */
	private ArrayList parseStars(JSONArray jsonArray) {
		try {
			// A null or empty array gives null, not an empty list, and a JSONException also ends
			// in null, dropping any entries already parsed.
			if (jsonArray != null && jsonArray.length() > 0) {
				ArrayList result = new ArrayList<StarInfo>(jsonArray.length());
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each element is cast to JSONObject and wrapped in a StarInfo, keeping the
					// array's order.
					JSONObject item = (JSONObject) jsonArray.get(i);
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
	 * 显示无数据界面
	 */
	final void showEmptyView() {
		// Hides both the spinner layout and the grid so only the retry view shows; the retry
		// button leads to onClick, which starts a first load again.
		loadingLayout.setVisibility(View.GONE);
		refreshView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 实例化adpater并显示gridview
	 */
	final void setupAdapter() {
		// Builds the adapter only the first time the grid has none; later calls leave the existing
		// adapter as it is.
		if (gridView.getAdapter() == null) {
			adapter = new GridAdapter(getActivity(), items, loader);
			// The scroll callback lets the adapter save and restore the grid state only while
			// paging.
			adapter.setScrollCallback(new StarScrollCallback(this));
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sends the user's bid and the id of every held star, each followed by a comma, to the notify
	 * service; for ids 12 and 34 the rbid parameter reads 12,34, with the trailing comma.
	 * StarNotifyHandler then finishes the load.
	 */
	private void checkNotifications() {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			ids.append(((StarInfo) items.get(i)).getId()).append(",");
		}
		HttpClient2.get("http://cstats.example/bus/notify/getNotify.php?bid=" + PrivetixApplication.userInfo.bid + "&rbid=" + ids.toString() + "&nomsg=1",
				      null, new StarNotifyHandler(this));
	}

	public void saveScrollState() {
		scrollState = gridView.onSaveInstanceState();
	}

	/**
	 * Binds the views of the fragment_loading layout and wires the listeners. It has to run before
	 * any loader reply, since the reply handlers use refreshView and the layouts.
	 */
	protected void initViews(View view) {
		refreshView = (PullToRefreshStaggeredGridView) view.findViewById(R.id.loading_fragment_loading_ptrlistview);
		gridView = refreshView.getRefreshableView();
		loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_fragment_loading_layout);
		loadingImage = (ImageView) loadingLayout.findViewById(R.id.image);
		emptyLayout = (RelativeLayout) view.findViewById(R.id.loading_fragment_loading_empty_layout);
		retryButton = (Button) emptyLayout.findViewById(R.id.btn_reloading);
		retryButton.setOnClickListener(this);

		// One column, with one dimension used both as the item margin and as the left and right
		// padding.
		gridView.setColumnCount(1);
		int padding = getResources().getDimensionPixelSize(R.dimen.screen_dpi_6);
		gridView.setItemMargin(padding);
		gridView.setPadding(padding, 0, padding, 0);
		// A transparent selector gives tapped cells no highlight.
		gridView.setSelector(getResources().getDrawable(android.R.color.transparent));

		refreshView.setFilterTouchEvents(true);
		refreshView.setOnRefreshListener(new StarRefreshListener(this));
		ImageButton goToTopButton = (ImageButton) view.findViewById(R.id.go_to_top);
		// The go-to-top button is driven from touches on the grid.
		gridView.setOnTouchListener(new GoToTopController(getActivity(), goToTopButton, gridView));
	}

	/**
	 * Parses a reply whose user array holds the stars. A non-empty array is parsed; a refresh or
	 * first load replaces items, and a page load appends them. An empty or missing array, or a
	 * body that is not JSON, ends the request here: a first load shows the empty view, and a
	 * refresh or page load shows a toast.
	 */
	protected void handleResponse(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			// A missing key or a JSON null under user counts as an empty array.
			JSONArray jsonArray = jsonObject.isNull("user") ? null : jsonObject.getJSONArray("user");

			if (jsonArray != null && jsonArray.length() > 0) {
				ArrayList foundItems = parseStars(jsonArray);
				// If parsing yields null, items stay unchanged, but the follow query or adapter
				// setup below still runs.
				if (foundItems != null && foundItems.size() > 0) {
					// Clearing waits until new entries are in hand, so a refresh that parses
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

				//需要是否关注处理
				if (PrivetixApplication.isLoggedIn()) {
					checkNotifications();
				}
				else {
					setupAdapter();
					setLoading(false);
				}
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
				// No follow request follows an empty page, so the request ends here when logged in too.
				refreshView.onRefreshComplete();
				loadMode = 4;
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
			// A page that is not JSON ends a first load like an empty one, and, as no follow request
			// follows it, the request ends here when logged in too.
			if (loadMode == 3) {
				showEmptyView();
			}
			refreshView.onRefreshComplete();
			loadMode = 4;
		}
	}

	/**
	 * 是否显示加载动画
	 *
	 * @param loading boolean
	 */
	protected void setLoading(boolean loading) {
		// Only a first load (mode 3) switches between the spinner and the grid; in any other mode
		// the call changes nothing.
		switch (loadMode) {
			case 3: { //设置加载时显示的界面
				if (loading) {
					loadingLayout.setVisibility(View.VISIBLE);
					// Starts or stops the spinner animation with the same flag that picks the
					// visible layout.
					DisplayUtils.setLoadingAnimation(loadingImage, loading);
					refreshView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.GONE);
				}
				else {
					loadingLayout.setVisibility(View.GONE);
					DisplayUtils.setLoadingAnimation(loadingImage, loading);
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
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		//监听登录广播
		intentFilter.addAction("LOGIN_ACTION");
		// Registered on this activity, so onDestroy must unregister it from the same activity.
		getActivity().registerReceiver(loginReceiver, intentFilter);
	}

	@Override
	public void onClick(View v) {
		if (v == retryButton) { //重新加载
			// Mode 3 must be set before setLoading, or the spinner would not replace the empty
			// view.
			loadMode = 3;
			setLoading(true);
			loader.load();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		Bundle args = getArguments();
		if (args != null) {
			tabInfo = (TabInfo) args.getParcelable("tabInfo");
			// Keeps the tab URL up to its last appver and appends this app's version name and page
			// 1. For a URL ending in appver-x_page-3.html and version 2.0, the result ends in
			// appver-a2.0_page-1.html. The URL must contain appver, or substring gets -1.
			url = tabInfo.url.substring(0, tabInfo.url.lastIndexOf("appver"));
			url += ("appver-a" + AppVersionUtils.getVersionName(getActivity()) + "_page-1.html");
			items = new ItemList();
			loader = new PageLoader(url);
			loader.setLoadListener(requestCallback);
		}
		if (tabInfo == null) {
			pageName = getResources().getString(R.string.star_fragment_name);
		}
		else {
			pageName = tabInfo.name;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLogger.log("StarFragment", "onCreateView");
		rootView = inflater.inflate(R.layout.fragment_loading, container, false);
		initViews(rootView);

		// Items are fields and outlive the view, so a recreated view reattaches the existing
		// adapter and redraws instead of loading again.
		if (items.size() > 0) {
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		else {
			loadMode = 3;
			setLoading(true);
			loader.load();
		}
		// Does nothing when the grid already has an adapter; otherwise it attaches one over the
		// list, which is still empty while the first load runs.
		setupAdapter();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(loginReceiver);
		// Cancelling stops a pending one-hour task from setting the flag after the fragment is
		// gone.
		if (refreshTimer != null) refreshTimer.cancel();
	}

	@Override
	public void onPause() {
		super.onPause();
		AppLogger.log("StarFragment", "onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		AppLogger.log("StarFragment", "onResume");

		// When logged in, follow flags are queried again on every resume while no page is loading.
		if (PrivetixApplication.isLoggedIn() && loadMode == 4) {
			checkNotifications();
		}
		else if (adapter != null) {
			// Without a follow query, the held items are only redrawn.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			AppLogger.log("StarFragment", "setUserVisibleHint visible");
			// Becoming visible cancels the countdown, so a refresh is owed only after the tab
			// stayed hidden for a full hour.
			if (refreshTimer != null) refreshTimer.cancel();
			// Refreshes only when idle so a request in progress is not overtaken; the flag is
			// cleared even if items is null.
			if (pendingRefresh && loadMode == 4) {
				if (items != null) {
					loadMode = 1;
					setLoading(true);
					loader.load();
				}
				pendingRefresh = false;
			}
		}
		else {
			AppLogger.log("StarFragment", "setUserVisibleHint invisible");
			if (refreshTimer != null) refreshTimer.cancel();
			refreshTimer = new Timer();
			// Each hide restarts a one-hour (3,600,000 ms) countdown, after which
			// PendingRefreshTask sets pendingRefresh.
			refreshTimer.schedule(new PendingRefreshTask(this), 3600000L);
		}
	}
}
