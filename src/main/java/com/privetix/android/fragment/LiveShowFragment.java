/*
 * Shows a one-column list of live-show entries parsed from the "zhibo" array of a JSON page. It
 * offers pull-down refresh, pull-up paging, a loading panel for the first load, and an empty panel
 * with retry. onCreate builds the URL and a PageLoader whose replies reach
 * LiveShowResponseListener, which calls handleResponse and then sets loadState to 4. The public
 * loadState field is shared with the refresh, response, scroll and timer helpers, and each path
 * sets it before loading. An hour spent hidden arms a refresh that runs on the next visible call.
 */
package com.privetix.android.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.action.GoToTopController;
import com.privetix.android.adapter.LiveShowAdapter;
import com.privetix.android.base.BaseSherlockFragment;
import com.privetix.android.data.ItemList;
import com.privetix.android.entity.LiveShowInfo;
import com.privetix.android.entity.TabInfo;
import com.privetix.android.net.ContentLoadListener;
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

public class LiveShowFragment extends BaseSherlockFragment implements
		OnClickListener {

	protected StaggeredGridView gridView;
	/**
	 * Filled only through handleResponse in this class: cleared and refilled on states 1 and 3,
	 * appended to on state 0. It stays null when the fragment was created without arguments.
	 */
	protected ItemList items;
	protected LiveShowAdapter adapter = null;
	protected PageLoader pageLoader;
	protected String url;
	protected ContentLoadListener responseListener = new LiveShowResponseListener(this);
	PullToRefreshStaggeredGridView refreshLayout;

	private RelativeLayout contentLayout;
	private Button retryButton;
	public int loadState;// 0，上拉加载；1，下拉刷新；3，正在加载，无需refresh；4
										// 刷新完成
	TabInfo tabInfo;
	ImageView loadingImage;

	/**
	 * LiveShowVisibleTimerTask sets this from the timer thread after an hour hidden;
	 * setUserVisibleHint reads and clears it.
	 */
	boolean pendingRefresh;
	private Timer visibleTimer;

	private RelativeLayout emptyLayout;
	private View rootView;

	/**
	 * A JSONException from any element discards the whole page and returns null, and
	 * handleResponse then leaves items unchanged. An empty array gives an empty list.
	 */
	private ArrayList parseLiveShows(JSONArray result) {
		ArrayList list = null;
		try {
			list = new ArrayList(result.length());
			for (int i = 0; i < result.length(); i++) {
				list.add(new LiveShowInfo(((JSONObject) result.get(i))));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	final void showEmpty() {
		contentLayout.setVisibility(View.GONE);
		refreshLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Makes the adapter only while the grid has none. onCreateView calls it on every created view,
	 * so handleResponse's call usually finds an adapter already there and does nothing.
	 */
	private void ensureAdapter() {
		if (gridView.getAdapter() == null) {
			// 初始化
			adapter = new LiveShowAdapter(getActivity(), items, pageLoader);
			adapter.setScrollStateListener(new LiveShowScrollStateHandler(this));
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Grid instance state kept between saveScrollState and restoreScrollState, both reached only
	 * through LiveShowScrollStateHandler in state 0.
	 */
	private Parcelable scrollState;

	public void saveScrollState() {
		scrollState = gridView.onSaveInstanceState();
	}

	public void restoreScrollState() {
		gridView.onRestoreInstanceState(scrollState);
	}

	/**
	 * Must run before anything touches gridView, refreshLayout or the panels, because those fields
	 * are first set here from the inflated layout.
	 */
	@SuppressWarnings("deprecation")
	protected void initViews(View root) {
		refreshLayout = (PullToRefreshStaggeredGridView) root
				.findViewById(R.id.empty_refresh);
		gridView = refreshLayout.getRefreshableView();

		contentLayout = (RelativeLayout) root.findViewById(R.id.content);
		loadingImage = (ImageView) contentLayout.findViewById(R.id.progressBar);
		emptyLayout = (RelativeLayout) root.findViewById(R.id.empty);
		retryButton = (Button) emptyLayout.findViewById(R.id.reload_btn);
		retryButton.setOnClickListener(this);

		// One column, so the staggered grid lays entries out as a single list.
		gridView.setColumnCount(1);

		// The same pixel margin separates items and pads the left and right edges.
		int margin = getResources()
				.getDimensionPixelSize(R.dimen.grid_item_margin);
		gridView.setItemMargin(margin);
		gridView.setPadding(margin, 0, margin, 0);
		gridView.setSelector(getResources().getDrawable(
				android.R.color.transparent));

		refreshLayout.setFilterTouchEvents(true);
		refreshLayout
				.setOnRefreshListener(new LiveShowRefreshListener(this));
		
		ImageButton upButton = (ImageButton) root
				.findViewById(R.id.go_to_top);
		gridView.setOnTouchListener(new GoToTopController(getActivity(),
				upButton, gridView));
	}

	/**
	 * Branches on loadState, which was set before the load. With entries, state 1 clears the list
	 * and shows a success toast, state 3 clears silently, and state 0 appends. For example, 8
	 * shows plus a pull-up page of 8 makes 16. With no "zhibo" entries, state 3 shows the empty
	 * panel, states 1 and 0 show a toast, and other states do nothing.
	 */
	protected void handleResponse(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			Log.e("LiveShowInfo", "obj == " + obj);
			JSONArray resultJson = obj.isNull("zhibo") ? null : obj
					.getJSONArray("zhibo");
			if (resultJson != null && resultJson.length() > 0) {
				ArrayList liveInfo = parseLiveShows(resultJson);
				// A null or empty parse result leaves items as they were, but the loading panel is
				// still dismissed below.
				if (liveInfo != null && liveInfo.size() > 0) {
					if (loadState == 1) {// 下拉刷新
						// 清空列表
						items.clear();
						Toast.makeText(
								getActivity(),
								getResources().getString(
										R.string.refresh_success),
								Toast.LENGTH_SHORT).show();
					} else if (loadState == 3) {// 第一次加载
						items.clear();
					}
					items.addAll(liveInfo);
				}

				ensureAdapter();
				setLoading(false);
			} else {
				if (loadState == 3) {
					// 显示无数据提示
					showEmpty();
				} else if (loadState == 1) {// 下拉刷新无数据提示
					setLoading(false);
					Toast.makeText(
							getActivity(),
							getResources().getString(R.string.refresh_no_data),
							Toast.LENGTH_SHORT).show();
				} else if (loadState == 0) {// 上拉时无数据提示
					Toast.makeText(
							getActivity(),
							getString(R.string.loaded_at_bottom), Toast.LENGTH_SHORT)
							.show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A page that is not JSON ends a first load like an empty one.
			if (loadState == 3) {
				showEmpty();
			}
		}
	}

	/**
	 * Changes views only in state 3, swapping the loading panel and the list and toggling the
	 * animation. Pull states rely on onRefreshComplete in the response listener.
	 */
	protected void setLoading(boolean show) {
		switch (loadState) {
		case 3:
			if (show) {
				contentLayout.setVisibility(View.VISIBLE);
				DisplayUtils.setLoadingAnimation(loadingImage, show);
				refreshLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.GONE);
			} else {
				contentLayout.setVisibility(View.GONE);
				DisplayUtils.setLoadingAnimation(loadingImage, show);
				refreshLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		// Retry counts as a first load, so state 3 is set before setLoading(true) so that the
		// loading panel appears.
		if (v == retryButton) {
			loadState = 3;
			setLoading(true);
			pageLoader.load();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Without arguments, url, items and pageLoader stay null, and pageName falls back to the
		// class name.
		Bundle args= getArguments();
		if(args!=null){
			tabInfo = (TabInfo) args.getParcelable("tabInfo");
			// Keeps the URL up to the last "appver" and appends the app version and page 1. For
			// example, "shows_appver-a1.0_page-4.html" with version "2.3" becomes
			// "shows_appver-a2.3_page-1.html". If "appver" is absent, substring throws.
			url = tabInfo.url.substring(0,tabInfo.url.lastIndexOf("appver"));
			url+="appver-a"+AppVersionUtils.getVersionName(getActivity())+"_page-1.html";
			items = new ItemList();
			pageLoader = new PageLoader(url);
			pageLoader.setLoadListener(responseListener);
		}
		if(tabInfo != null){
		   pageName = tabInfo.title;
		}else{
			pageName = "LiveShowFragment";
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLogger.log(""+LiveShowFragment.class.getSimpleName(), "onCreateView");
		rootView = inflater.inflate(R.layout.fragment_live_show_sub_layout, container,
				false);
		initViews(rootView);
		// On a recreated view with loaded items, the kept adapter is reattached without a reload.
		// That adapter came from ensureAdapter on the earlier view.
		if (items.size() > 0) {
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			loadState = 3;
			setLoading(true);
			pageLoader.load();
		}
		// On a first load, this binds an adapter to the still-empty items before the reply
		// arrives. On a recreated view, the adapter is already set, so this does nothing.
		ensureAdapter();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling drops a pending timer task so it cannot set pendingRefresh after destruction.
		if (visibleTimer != null) {
			visibleTimer.cancel();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		AppLogger.log(""+LiveShowFragment.class.getSimpleName(), "onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		AppLogger.log(""+LiveShowFragment.class.getSimpleName(), "onResume");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			AppLogger.log(""+LiveShowFragment.class.getSimpleName(), "setUserVisibleHint visible");
			if (visibleTimer != null) {
				visibleTimer.cancel();
			}
			// The refresh needs both an elapsed hidden hour and a finished load (state 4); the
			// default state 0 before any reply blocks it. For example, showing the fragment again
			// after 20 minutes only cancels the timer. The flag is cleared in either branch.
			if (pendingRefresh && loadState == 4) {
				if (items != null) {
					loadState = 1;
					setLoading(true);
					pageLoader.load();
				}
				pendingRefresh = false;
			}

		} else {
			AppLogger.log(""+LiveShowFragment.class.getSimpleName(), "setUserVisibleHint invisible");
			// A cancelled Timer cannot schedule again, so a new one is made each time, once the
			// previous one is cancelled.
			if (visibleTimer != null) {
				visibleTimer.cancel();
			}
			visibleTimer = new Timer();
			// The delay is 3600000 ms, one hour; the task only arms pendingRefresh.
			visibleTimer.schedule(new LiveShowVisibleTimerTask(this), 3600000);
		}
	}
}
