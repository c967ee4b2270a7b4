/*
 * Fragment for one tab of a staggered video grid fed by a JSON page with video, focus and stick
 * arrays. A PageLoader fetches the page, ResponseCallback passes the text to parseResponse, which
 * refills the three ItemLists and binds VideoGridAdapter. The shared viewState field records why a
 * load runs (initial, pull refresh, show more) and is read by the listeners, the reply handler and
 * updateViewState, so it must be set before each load starts. Fetched videos can be held back in
 * pendingVideos and revealed in batches on pull-up. The last reply is saved on destroy and
 * restored on the next create.
 */
package com.privetix.android.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.action.GoToTopController;
import com.privetix.android.action.ScrollCallback;
import com.privetix.android.activity.HistoryActivity;
import com.privetix.android.activity.MainActivity_RadioTab;
import com.privetix.android.activity.SearchKeyWordActivity;
import com.privetix.android.adapter.VideoGridAdapter;
import com.privetix.android.data.ItemList;
import com.privetix.android.entity.FocusInfo;
import com.privetix.android.entity.Information;
import com.privetix.android.entity.TabInfo;
import com.privetix.android.entity.VideoInfo;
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

public class RadioTabFragment extends BaseSherlockFragment implements View.OnClickListener {

	protected ItemList focusList;
	protected ItemList stickList;
	protected ItemList videoList;
	/**
	 * Built once in bindAdapter and reattached when the view is recreated with videos already in
	 * the list.
	 */
	protected VideoGridAdapter adapter = null;

	/**
	 * Set by HintTimerTask an hour after the tab is hidden; the next show then triggers a refresh
	 * and clears it.
	 */
	boolean resumeOnShow;

	protected PageLoader dataLoader;
	protected ContentLoadListener requestCallback;

	protected String baseUrl;
	protected int tabType;

	// 0 = show more, 1 = pull refresh, 3 = initial load, 4 = idle
	public int viewState;
	/**
	 * Delay and message code used by ViewsReadyCallback and DelayedLoadHandler.
	 */
	final int loadDelayMs = 3000;
	final int messageWhatLoad = 9999;
	Handler handler;
	/**
	 * cachedJson holds the saved reply only until the adapter is bound or parsing fails, so
	 * non-null means the cache still awaits its delayed reload; cachedJsonCopy keeps the last full
	 * reply for comparing new ones and is saved in onDestroy.
	 */
	String cachedJson = null, cachedJsonCopy = null;
	/**
	 * Videos fetched but not yet shown; pull-up and the first-time rules move them into videoList
	 * in batches.
	 */
	ArrayList pendingVideos = new ArrayList();

	PullToRefreshStaggeredGridView refreshView;
	protected StaggeredGridView gridView;
	private View rootView;
	private RelativeLayout contentLayout, emptyLayout;
	private Button retryButton;
	private Timer hintTimer;
	private ImageButton refreshIcon, homeButton, searchButton, historyButton;
	private Parcelable scrollState;

	/**
	 * Read from the fragment arguments; when true, the refresh icon is neither animated nor
	 * handled in onClick.
	 */
	boolean isMainActivity = false;

	ScrollCallback adapterCallback = new GridScrollListener(this);

	public RadioTabFragment() {
		handler = new DelayedLoadHandler(this);
		requestCallback = new ResponseCallback(this);
	}

	/**
	 * Returns null for a null or empty array and for any parse error, even after some items were
	 * read, so callers replace their list only on a non-empty result.
	 */
	private ArrayList parseVideoList(JSONArray video) {
		try {
			if (null != video && video.length() > 0) {
				ArrayList videoList = new ArrayList(video.length());
				for (int j = 0; j < video.length(); j++) {
					videoList.add(new VideoInfo((JSONObject) video.get(j)));
				}

				return videoList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same contract as parseVideoList, building FocusInfo items.
	 */
	private ArrayList parseFocusList(JSONArray focus) {

		AppLogger.verbose("spy", "focus == " + focus);
		if (null != focus) {
			try {
				if (focus.length() > 0) {
					ArrayList videoList = new ArrayList(focus.length());
					for (int j = 0; j < focus.length(); j++) {
						FocusInfo fi = new FocusInfo((JSONObject) focus.get(j));
						videoList.add(fi);
					}
					return videoList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Needs a non-null array, which both callers check first; an empty array yields an empty list
	 * and a parse error yields null.
	 */
	private ArrayList parseStickList(JSONArray stick) {

		ArrayList stickList = null;
		AppLogger.verbose("spy", "stick == " + stick);

		try {
			stickList = new ArrayList(stick.length());
			for (int j = 0; j < stick.length(); j++) {
				stickList.add(new Information((JSONObject) stick.get(j)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			stickList = null;
		}

		return stickList;
	}

	/**
	 * Runs in onCreate before any view exists, filling the lists from the last saved reply so the
	 * grid can show them at once.
	 */
	private void restoreCachedLists() {
		cachedJson = getStringPref(getActivity(), "fetched_content_in_NewBaseFragment_RadioTab");
		cachedJsonCopy = cachedJson;
		if (!TextUtils.isEmpty(cachedJson)) {
			JSONObject obj;
			try {
				obj = new JSONObject(cachedJson);

				int randomCount = 20;
				JSONArray video = obj.isNull("video") ? null : obj.getJSONArray("video");
				JSONArray focus = obj.isNull("focus") ? null : obj.getJSONArray("focus");
				JSONArray stick = obj.isNull("stick") ? null : obj.getJSONArray("stick");
				ArrayList results;
				if (null != stick && stick.length() > 0) {
					results = parseStickList(stick);
					if (null != results && results.size() > 0) {
						stickList.clear();
						stickList.addAll(results);
					}
				}

				results = parseFocusList(focus);
				if (null != results && results.size() > 0) {
					focusList.clear();
					focusList.addAll(results);
				}
				results = parseVideoList(video);
				if (null != results && results.size() > 0) {
					videoList.clear();

					// More than 50 videos: 20 are shown now and the rest wait in pendingVideos,
					// e.g. 60 give 20 shown and 40 pending; 50 or fewer are all shown.
					int partSize = results.size();
					if (results.size() > 50)
						partSize = results.size() / 2;
					if (results.size() > partSize) {
						pendingVideos.clear();
						pendingVideos.addAll(results);

						ArrayList part1 = new ArrayList();
						for (int j = 0; j < randomCount; j++) {
							part1.add(pendingVideos.get(j));
						}
						videoList.addAll(part1);
						pendingVideos.removeAll(part1);
					} else {
						videoList.addAll(results);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// Clearing it makes onCreateView treat the cache as absent and start an initial
				// load.
				cachedJson = null;
			}
		}
	}

	/**
	 * Used when a first load fails, leaving the retry button as the way forward.
	 */
	final void showEmptyState() {
		contentLayout.setVisibility(View.GONE);
		refreshView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the adapter only while the grid has none; with a cached reply still pending it also
	 * attaches ViewsReadyCallback so a real load follows, and clears cachedJson so that happens
	 * once.
	 */
	private void bindAdapter() {
		if (gridView.getAdapter() == null) {
			adapter = new VideoGridAdapter(getActivity(), videoList, focusList, stickList, dataLoader);
			adapter.setDataChangeListener(new SaveRestoreCallback(this));
			adapter.setTextBinder(new TabVisibilityCallback(this));
			adapter.setViewBinder(new ListVisibilityCallback(this));
			if (this.cachedJson != null) {
				adapter.setLoadListener(new ViewsReadyCallback(this));
				cachedJson = null;
			}
			gridView.setAdapter(adapter);
		}
	}

	/**
	 * One full turn per second about the view's center, repeating until updateViewState clears it.
	 */
	private Animation createRotateAnimation() {
		RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator lin = new LinearInterpolator();
		animation.setDuration(1000);
		animation.setRepeatCount(RotateAnimation.INFINITE);
		animation.setInterpolator(lin);
		return animation;
	}

	protected void initViews(View rootView) {

		refreshView = (PullToRefreshStaggeredGridView) rootView.findViewById(R.id.lv_common_video);
		gridView = refreshView.getRefreshableView();
		contentLayout = (RelativeLayout) rootView.findViewById(R.id.iv_content);
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.iv_empty);

		retryButton = (Button) emptyLayout.findViewById(R.id.reload);
		retryButton.setOnClickListener(this);

		// The same pixel size serves as the gap between items and as side padding, so outer and
		// inner spacing match.
		int margin = getResources().getDimensionPixelSize(R.dimen.listView_margin_4);
		gridView.setItemMargin(margin);
		gridView.setPadding(margin, 0, margin, 0);
		gridView.setSelector(getResources().getDrawable(android.R.color.transparent));
		refreshView.setFilterTouchEvents(true);

		refreshView.setOnRefreshListener(new PullRefreshListener(this));
		ImageButton gotoTopButton = (ImageButton) rootView.findViewById(R.id.btn_goto_top);
		// The controller watches touches on the grid to drive the go-to-top button.
		GoToTopController gtc = new GoToTopController(getActivity(), gotoTopButton, gridView);
		gridView.setOnTouchListener(gtc);
		// The drawer, search and history buttons sit in the main screen's MainTitleBarView.
		(homeButton = (ImageButton) getActivity().findViewById(R.id.main_title_menu)).setOnClickListener(this);
		(searchButton = (ImageButton) getActivity().findViewById(R.id.main_title_search)).setOnClickListener(this);
		(historyButton = (ImageButton) getActivity().findViewById(R.id.main_title_history)).setOnClickListener(this);
	}

	/**
	 * Called by ResponseCallback with non-empty text; states 1, 3 and 4 replace the visible list,
	 * while state 0 keeps it and appends.
	 */
	protected void parseResponse(String content) {
		JSONObject obj;
		try {
			obj = new JSONObject(content);
			AppLogger.info("NewBaseFragment_RadioTab", "obj == " + obj);
			JSONArray video = obj.isNull("video") ? null : obj.getJSONArray("video");
			JSONArray focus = obj.isNull("focus") ? null : obj.getJSONArray("focus");
			JSONArray stick = obj.isNull("stick") ? null : obj.getJSONArray("stick");

			ArrayList results;
			if (null != stick && stick.length() > 0) {
				results = parseStickList(stick);
				if (null != results && results.size() > 0) {
					stickList.clear();
					stickList.addAll(results);
				}
			}
			results = parseFocusList(focus);
			if (null != results && results.size() > 0) {
				focusList.clear();
				focusList.addAll(results);
			}
			results = parseVideoList(video);
			if (null != results && results.size() > 0) {
				// A refresh or initial load stashes all new videos and empties the grid; which of
				// them become visible is decided below.
				if (viewState == 1) {
					pendingVideos.clear();
					pendingVideos.addAll(results);// save all new data
					videoList.clear();
					Toast.makeText(getActivity(), getResources().getString(R.string.updateOK), Toast.LENGTH_SHORT)
							.show();

				} else if (viewState == 3) {
					pendingVideos.clear();
					pendingVideos.addAll(results);
					videoList.clear();
				} else if (viewState == 4) {
					pendingVideos.clear();
					pendingVideos.addAll(results);
					videoList.clear();
				}
				// In first-time mode fewer than 12 videos are shown at once, otherwise only 6,
				// e.g. 30 give 6 shown and 24 pending; outside first-time mode everything is
				// appended and nothing is held back.
				if (isFirstTimeLoad() && pendingVideos.size() > 0) {
					if (results.size() < 12) {
						videoList.addAll(results); // add data direct
						pendingVideos.clear();
					} else {
						if (viewState != 0) {
							ArrayList part1 = new ArrayList();
							for (int j = 0; j < 6; j++) {
								part1.add(pendingVideos.get(j));
							}
							videoList.addAll(part1);
							pendingVideos.removeAll(part1);
						}
					}
				} else {
					videoList.addAll(results); // add data direct
					pendingVideos.clear();
				}
			}
			// Binding comes before updateViewState shows the grid, and both run while viewState
			// still names the load kind.
			bindAdapter();
			updateViewState(false);

		} catch (JSONException e) {
			e.printStackTrace();
			// A page that is not JSON ends a first load like a failed one.
			if (viewState == 3) {
				showEmptyState();
			}
		}
	}

	/**
	 * Stored with a synchronous commit in the app's package-named preferences so the flag outlives
	 * the fragment.
	 */
	public void setFirstTimeLoad(boolean newValue) {
		SharedPreferences sp = getActivity().getSharedPreferences(getActivity().getPackageName(),
				Context.MODE_PRIVATE);
		sp.edit().putBoolean("isFirstTimeLoad_NewBaseFragment_RadioTab", newValue).commit();
	}

	/**
	 * Defaults to true until a value has been written.
	 */
	public boolean isFirstTimeLoad() {
		SharedPreferences sp = getActivity().getSharedPreferences(getActivity().getPackageName(),
				Context.MODE_PRIVATE);
		return sp.getBoolean("isFirstTimeLoad_NewBaseFragment_RadioTab", true);
	}

	/**
	 * Paired with restoreScrollState by SaveRestoreCallback around a show-more data change.
	 */
	public void saveScrollState() {
		scrollState = gridView.onSaveInstanceState();
	}

	/**
	 * loading is true while a load is running and false when it ends.
	 */
	protected void updateViewState(boolean loading) {
		// Initial load (3) switches between the content layout and the grid; pull refresh (1)
		// spins or stops the refresh icon; other states change nothing.
		switch (viewState) {
		case 3:
			if (loading) {
				contentLayout.setVisibility(View.VISIBLE);
				refreshView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.GONE);
			} else {
				contentLayout.setVisibility(View.GONE);
				refreshView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			}
			break;
		case 1:
			if (!isMainActivity) {
				if (loading) {
					refreshIcon.startAnimation(createRotateAnimation());
				} else {
					refreshIcon.clearAnimation();
				}
			}
			break;

		default:
			break;
		}
	}

	public void restoreScrollState() {
		gridView.onRestoreInstanceState(scrollState);
	}

	@Override
	public void onClick(View v) {
		if (v == refreshIcon) {

			if (!isMainActivity) {
				// Only an idle fragment starts a refresh, so a tap cannot overlap a running load.
				if (viewState == 4 && videoList != null) {
					viewState = 1;
					updateViewState(true);
					dataLoader.load();
				}
			}
		} else if (v == homeButton) {
			MainActivity_RadioTab.slidingMenu.toggle();
		} else if (v == retryButton) {
			// Retry restarts as an initial load, so failure returns to the empty state and success
			// shows the grid.
			viewState = 3;
			updateViewState(true);
			dataLoader.load();
		} else if (v == searchButton) {
			Intent intent = new Intent(getActivity(), SearchKeyWordActivity.class);
			startActivity(intent);
		} else if (v == historyButton) {
			Intent intent = new Intent(getActivity(), HistoryActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// The arguments must hold isMainActivity and tabInfo.
		Bundle bundle = getArguments();
		isMainActivity = bundle.getBoolean("isMainActivity");
		TabInfo info = (TabInfo) bundle.getParcelable("tabInfo");
		tabType = Integer.valueOf(info.type).intValue();

		focusList = new ItemList();
		stickList = new ItemList();
		videoList = new ItemList();

		// Everything from the last appver onward is replaced by the app version and page 1, e.g.
		// a/b/appver-x becomes a/b/appver-a, the version, then _page-1.html; a URL without appver
		// throws StringIndexOutOfBoundsException.
		baseUrl = info.url.substring(0, info.url.lastIndexOf("appver"));
		AppLogger.verbose("NewBaseFragment_RadioTab", "baseUrl == " + baseUrl);
		baseUrl += "appver-a" + AppVersionUtils.getVersionName(getActivity()) + "_page-1.html";
		AppLogger.debug("NewBaseFragment_RadioTab", "baseUrl == " + baseUrl);
		dataLoader = new PageLoader(baseUrl);
		dataLoader.setLoadListener(requestCallback);
		// Must follow list creation, since it fills those lists.
		restoreCachedLists();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLogger.debug("NewBaseFragment_RadioTab", "onCreateView");
		rootView = inflater.inflate(R.layout.mainview_radiotab_item, container, false);
		initViews(rootView);
		// Without a usable cache, an existing list goes back to the old adapter or else an initial
		// load starts; with a cache the grid shows at once and bindAdapter schedules the reload.
		if (TextUtils.isEmpty(cachedJson)) {
			if (videoList.size() > 0) {
				gridView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				viewState = 3;
				updateViewState(true);
				dataLoader.load();
			}
		} else {
			updateViewState(false);
			bindAdapter();
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.stopFocusTimer();
		}
		if (hintTimer != null) {
			hintTimer.cancel();
		}

		// Saves the last non-show-more reply for restoreCachedLists on the next create.
		putStringPref(getActivity(), "fetched_content_in_NewBaseFragment_RadioTab", cachedJsonCopy);
		// First-time mode survives only while at least 20 videos are still pending, e.g. 25
		// pending keep it and 15 end it.
		if (isFirstTimeLoad()) {
			if (pendingVideos.size() < 20) {
				setFirstTimeLoad(false);
			} else {
				setFirstTimeLoad(true);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		AppLogger.debug("NewBaseFragment_RadioTab", "onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		AppLogger.debug("NewBaseFragment_RadioTab", "onResume");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			AppLogger.debug("NewBaseFragment_RadioTab", "setUserVisibleHint visible");
			if (hintTimer != null) {
				hintTimer.cancel();
			}
			// The reload runs only after the hour has passed and while no load is in progress.
			if (resumeOnShow && viewState == 4) {
				if (null != videoList) {
					viewState = 1;
					updateViewState(true);
					dataLoader.load();
				}
				resumeOnShow = false;
			}
		} else {
			AppLogger.debug("NewBaseFragment_RadioTab", "setUserVisibleHint invisible");
			// A new timer is created on every hide, once the previous one is cancelled.
			if (hintTimer != null) {
				hintTimer.cancel();
			}
			hintTimer = new Timer();
			// The task runs on the Timer's own thread and only sets resumeOnShow.
			hintTimer.schedule(new HintTimerTask(this), 60 * 60 * 1000);// delay one hour
		}
	}

}
