/*
 * Shows a paged grid of hero entries parsed from the "data" array of a JSON page. It offers
 * pull-down refresh, pull-up paging, a full-screen loading panel for the first load, and an empty
 * panel with a retry button. onCreate builds the page URL and a PageLoader whose replies go to
 * HeroResponseListener, which calls handleResponse and then sets loadState to 4. The public
 * loadState field is shared with the refresh, response, scroll and timer helper classes. Every
 * path sets it before calling the loader, because handleResponse and setLoading branch on it.
 * Staying hidden for an hour arms a refresh that runs when the fragment becomes visible again.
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
import com.privetix.android.adapter.HeroListAdapter;
import com.privetix.android.base.BaseSherlockFragment;
import com.privetix.android.data.ItemList;
import com.privetix.android.entity.HeroInfo;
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

public class HeroFragment extends BaseSherlockFragment implements
		OnClickListener {

	protected StaggeredGridView gridView;
	/**
	 * Grid contents. A first load or a pull-down refresh clears and refills them, and pull-up
	 * paging appends to them. handleResponse calls ensureAdapter right after adding entries, so
	 * adapter exists by the time items hold anything.
	 */
	private ItemList items;
	protected HeroListAdapter adapter = null;
	protected PageLoader pageLoader;
	protected String url;
	protected ContentLoadListener responseListener = new HeroResponseListener(this);
	PullToRefreshStaggeredGridView refreshLayout;

	private RelativeLayout contentLayout;
	private Button retryButton;
	public int loadState;// 0，上拉加载；1，下拉刷新；3，正在加载，无需refresh；4
	// 刷新完成
	protected int tabId;
	ImageView loadingImage;

	/**
	 * HeroVisibleTimerTask sets this on the timer's thread after an hour hidden;
	 * setUserVisibleHint reads and clears it.
	 */
	boolean pendingRefresh;
	/**
	 * Cancelled when the fragment becomes visible or is destroyed, so the hour restarts on every
	 * hide.
	 */
	private Timer visibleTimer;

	private RelativeLayout emptyLayout;
	private View rootView;

	/**
	 * optJSONObject skips entries that are not objects, so [{...}, 5, {...}] yields two HeroInfo
	 * items. An empty array yields an empty list, never null.
	 */
	private ArrayList parseHeroes(JSONArray heros) {
		ArrayList result = new ArrayList();
		for (int i = 0; i < heros.length(); i++) {
			JSONObject hero = heros.optJSONObject(i);
			if (hero != null) {
				result.add(new HeroInfo(hero));
			}
		}

		return result;
	}

	/**
	 * Used when a first load ends with no data, unparsable JSON or a failure; the retry button
	 * inside emptyLayout starts a new first load.
	 */
	final void showEmpty() {
		contentLayout.setVisibility(View.GONE);
		refreshLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Creates the adapter only while the grid has none, which means once per created view. Later
	 * calls do nothing, so they do not notify the adapter again.
	 */
	private void ensureAdapter() {
		if (gridView.getAdapter() == null) {
			// 初始化
			adapter = new HeroListAdapter(getActivity(), items, pageLoader);
			adapter.setScrollStateListener(new HeroScrollStateHandler(this));
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Holds the grid's instance state between saveScrollState and restoreScrollState.
	 * HeroScrollStateHandler drives both, and only while loadState is 0.
	 */
	private Parcelable scrollState;

	public void saveScrollState() {
		scrollState = gridView.onSaveInstanceState();
	}

	public void restoreScrollState() {
		gridView.onRestoreInstanceState(scrollState);
	}

	/**
	 * Must run before any method that touches gridView, refreshLayout or the panels. The grid is
	 * the refreshable view inside the pull-to-refresh wrapper, so gestures on it reach
	 * HeroRefreshListener.
	 */
	protected void initViews(View root) {
		refreshLayout = (PullToRefreshStaggeredGridView) root
				.findViewById(R.id.empty_refresh);
		gridView = refreshLayout.getRefreshableView();

		contentLayout = (RelativeLayout) root.findViewById(R.id.content);
		loadingImage = (ImageView) contentLayout.findViewById(R.id.progressBar);
		emptyLayout = (RelativeLayout) root.findViewById(R.id.empty);
		retryButton = (Button) emptyLayout.findViewById(R.id.reload_btn);
		retryButton.setOnClickListener(this);

		// One dimension serves both as the gap between items and as the left and right padding, so
		// the outer edges match the inner gaps.
		int margin = getResources()
				.getDimensionPixelSize(R.dimen.grid_item_margin);
		gridView.setItemMargin(margin);
		gridView.setPadding(margin, 0, margin, 0);
		gridView.setSelector(getResources().getDrawable(
				android.R.color.transparent));

		refreshLayout.setFilterTouchEvents(true);
		refreshLayout.setOnRefreshListener(new HeroRefreshListener(this));

		ImageButton upButton = (ImageButton) root
				.findViewById(R.id.go_to_top);
		gridView.setOnTouchListener(new GoToTopController(getActivity(),
				upButton, gridView));
	}

	/**
	 * The caller sets loadState before loading. With a non-empty "data" array, state 1 clears the
	 * list and shows a toast, state 3 clears silently, and state 0 appends. For example, 20 items
	 * plus a pull-up page of 10 gives 30, while a refresh page of 10 leaves 10. A missing, null or
	 * empty array shows the empty panel in state 3 and a toast in states 1 and 0, and does nothing
	 * in other states.
	 */
	protected void handleResponse(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			Log.i("HeroFragment", "obj == " + obj);
			JSONArray resultJson = obj.isNull("data") ? null : obj
					.getJSONArray("data");
			if (resultJson != null && resultJson.length() > 0) {
				ArrayList heroInfos = parseHeroes(resultJson);
				// If every entry was skipped, items stay unchanged, but the adapter is still
				// ensured and the loading panel is dismissed.
				if (heroInfos != null && heroInfos.size() > 0) {
					if (loadState == 1) {// 下拉刷新
						// 清空列表
						items.clear();
						Toast.makeText(
								getActivity(),
								getResources().getString(R.string.refresh_success),
								Toast.LENGTH_SHORT).show();
					} else if (loadState == 3) {// 第一次加载
						items.clear();
					}
					items.addAll(heroInfos);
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
	 * Acts only in state 3: it swaps the full-screen loading panel and the grid and starts or
	 * stops the loading animation. In states 0 and 1, the response listener's
	 * refreshLayout.onRefreshComplete() ends the pull indicator instead.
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
		// Retry repeats a first load, so loadState becomes 3 before setLoading(true), which
		// otherwise would show nothing.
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
		// The fragment needs arguments holding a "tabInfo" parcelable; its id and url are used
		// right away.
		TabInfo tab = (TabInfo) getArguments().getParcelable("tabInfo");
		tabId = Integer.valueOf(tab.id);
		// The tail from the last "appver" onward is replaced. For example,
		// "list_appver-a1.0_page-7.html" with version name "2.3" becomes
		// "list_appver-a2.3_page-1.html". The URL must contain "appver"; otherwise lastIndexOf
		// gives -1 and substring throws.
		url = tab.url.substring(0,tab.url.lastIndexOf("appver"));
		url+="appver-a"+AppVersionUtils.getVersionName(getActivity())+"_page-1.html";
		items = new ItemList();
		pageLoader = new PageLoader(url);
		pageLoader.setLoadListener(responseListener);
		pageName = "HeroFragment";
		if (tab != null) {
			pageName = tab.title;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLogger.log(""+HeroFragment.class.getSimpleName(), "onCreateView");
		rootView = inflater.inflate(R.layout.fragment_hero_layout, container,
				false);
		initViews(rootView);
		// When the view is recreated while items are loaded, the existing adapter is reattached to
		// the new grid without reloading. It is non-null here because ensureAdapter ran when those
		// items were added. With no items, a first load starts in state 3.
		if (items.size() > 0) {
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			loadState = 3;
			setLoading(true);
			pageLoader.load();
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling drops any task not yet run, so nothing sets pendingRefresh after destruction.
		if (visibleTimer != null) {
			visibleTimer.cancel();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		AppLogger.log(""+HeroFragment.class.getSimpleName(), "onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		AppLogger.log(""+HeroFragment.class.getSimpleName(), "onResume");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			AppLogger.log(""+HeroFragment.class.getSimpleName(), "setUserVisibleHint visible");
			if (visibleTimer != null) {
				visibleTimer.cancel();
			}
			// A refresh starts only if the hour passed while the fragment was hidden and the last
			// load finished (state 4). Before any reply, loadState is 0, so nothing happens. For
			// example, hidden 10 minutes: the timer is cancelled above and no refresh runs. Hidden
			// over an hour: the list reloads as in state 1. The flag is cleared in both branches,
			// so an armed refresh is tried at most once.
			if (pendingRefresh && loadState == 4) {
				if (items != null) {
					loadState = 1;
					setLoading(true);
					pageLoader.load();
				}
				pendingRefresh = false;
			}

		} else {
			AppLogger.log(""+HeroFragment.class.getSimpleName(), "setUserVisibleHint invisible");
			// A new Timer each time, because a cancelled Timer cannot schedule again. The previous
			// one is cancelled first.
			if (visibleTimer != null) {
				visibleTimer.cancel();
			}
			visibleTimer = new Timer();
			// 3600000 ms is one hour. The task only sets pendingRefresh; the load waits for the
			// next visible call.
			visibleTimer.schedule(new HeroVisibleTimerTask(this), 3600000);
		}
	}
}
