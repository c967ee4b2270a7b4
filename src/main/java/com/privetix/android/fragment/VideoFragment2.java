/*
 * Shows a one-column list built from the "video" array of a JSON page as StarInfo entries, and
 * keeps the first non-empty "focus" array as FocusInfo items. onCreate makes a PageLoader for page
 * one whose replies go to responseListener, a PageResponseHandler. handleResponse and setLoading
 * branch on the public loadState field. The retry button, onCreateView, setUserVisibleHint and
 * VideoRefreshListener2 set loadState before each load. Hiding the fragment schedules a
 * ReadyTimerTask for an hour later, and setUserVisibleHint reloads when pendingRefresh is set and
 * the last load has finished.
 */
package com.privetix.android.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class VideoFragment2 extends BaseSherlockFragment implements OnClickListener{

	protected StaggeredGridView gridView;
	/**
	 * Cleared and refilled on states 1 and 3 and appended to on state 0, always through
	 * handleResponse in this class.
	 */
	protected ItemList items;
	protected PageLoader videoLoader;
	protected String url;
	
	protected GridAdapter adapter=null;
	protected ContentLoadListener responseListener=new PageResponseHandler(this);
	PullToRefreshStaggeredGridView refreshLayout;
	/**
	 * Stays null until a reply carries a non-empty "focus" array next to non-empty "video" data,
	 * and is filled at most once while non-empty.
	 */
	private ArrayList focusItems;
	
	private RelativeLayout contentLayout;
	private Button retryButton;
	public int loadState;//0，上拉加载；1，下拉刷新；3，正在加载，无需refresh；4 刷新完成
	
	/**
	 * Read and cleared in setUserVisibleHint; a refresh runs only when it is true and loadState is
	 * 4.
	 */
	boolean pendingRefresh;
	private Timer visibleTimer;
	
	private RelativeLayout emptyLayout;
	
	private View rootView;
	
	/**
	 * Returns null for a null or empty array or when any element throws JSONException, so the
	 * caller checks for null as well as size.
	 */
	private ArrayList parseStars(JSONArray result) {
		ArrayList list = null; 
		try {
			if(result!=null&&result.length()>0){
				list = new ArrayList(result.length());
				for(int i=0;i<result.length();i++){
					list.add(new StarInfo((JSONObject)result.get(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		
		return list;
	}

	/**
	 * Same contract as parseStars, with FocusInfo entries: null for missing, empty or failing
	 * input.
	 */
	private ArrayList parseFocus(JSONArray result) {
		ArrayList list = null; 
		try {
			if(result!=null&&result.length()>0){
				list = new ArrayList(result.length());
				for(int i=0;i<result.length();i++){
					list.add(new FocusInfo((JSONObject)result.get(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		
		return list;
	}
	
	final void showEmpty(){
		contentLayout.setVisibility(View.GONE);
		refreshLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Builds the adapter only while the grid has none. onCreateView calls it for every new view,
	 * so handleResponse's call finds one already bound.
	 */
	private void ensureAdapter(){
		if(gridView.getAdapter()==null){
			//需要初始化了
		   adapter = new GridAdapter(getActivity(),items,videoLoader);
		   adapter.setScrollCallback(new LoadStateCallback(this));
		   gridView.setAdapter(adapter);
		   adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Grid instance state passed between saveScrollState and restoreScrollState.
	 */
	private Parcelable scrollState;
	public void saveScrollState(){
		scrollState=gridView.onSaveInstanceState();
	}
	
	public void restoreScrollState(){
		gridView.onRestoreInstanceState(scrollState);
	}
	
	/**
	 * Sets the view fields used everywhere else, so it must run before setLoading, showEmpty or
	 * ensureAdapter. There is no loading animation to start, so setLoading only swaps panels.
	 */
	protected void initViews(View root) {
		refreshLayout = (PullToRefreshStaggeredGridView) root.findViewById(R.id.empty_refresh);
		gridView = refreshLayout.getRefreshableView();
		
		contentLayout = (RelativeLayout) root.findViewById(R.id.content);
		emptyLayout = (RelativeLayout) root.findViewById(R.id.empty);
		retryButton = (Button) emptyLayout.findViewById(R.id.reload_btn);
		retryButton.setOnClickListener(this);
		
		// One column makes the staggered grid a plain vertical list.
		gridView.setColumnCount(1);

		int margin = getResources().getDimensionPixelSize(R.dimen.grid_item_margin);
		gridView.setItemMargin(margin);
		gridView.setPadding(margin, 0, margin, 0);
		gridView.setSelector(getResources().getDrawable(android.R.color.transparent));
		
		refreshLayout.setFilterTouchEvents(true);
		refreshLayout.setOnRefreshListener(new VideoRefreshListener2(this));
		
		ImageButton upButton = (ImageButton) root.findViewById(R.id.go_to_top);
		gridView.setOnTouchListener(new GoToTopController(getActivity(),upButton, gridView));
	}
	
	/**
	 * Does nothing to the list unless "video" is non-empty. In that case, focus items are parsed
	 * only while none are held, then stars are handled by loadState. State 1 clears the list and
	 * shows a toast, state 3 clears, and state 0 appends; for example, 10 entries plus a pull-up
	 * page of 10 gives 20. With no "video" entries, state 3 shows the empty panel, states 1 and 0
	 * show a toast, and "focus" is not read.
	 */
	protected void handleResponse(String json){
		try {
			JSONObject obj=new JSONObject(json);
			JSONArray resultJson=obj.isNull("video")?null:obj.getJSONArray("video");
			JSONArray focusJson=obj.isNull("focus")?null:obj.getJSONArray("focus");
			if(resultJson!=null&&resultJson.length()>0){
				// Once a non-empty focus list is stored, later pages and refreshes leave it
				// unchanged.
				if(focusItems==null||focusItems.size()==0){
					ArrayList focusInfos=parseFocus(focusJson);
					if(focusInfos!=null&&focusInfos.size()>0){
						focusItems=new ArrayList();
						focusItems.addAll(focusInfos);
					}
				}
			
				ArrayList starInfos = parseStars(resultJson);
				// If parseStars returned null, items stay unchanged, but the list is still ensured
				// and the loading panel hidden.
				if(starInfos!=null&&starInfos.size()>0){
					if (loadState == 1) {//下拉刷新
						//清空列表
						items.clear();
						Toast.makeText(
								getActivity(),
								getResources().getString(R.string.refresh_success), 
								Toast.LENGTH_SHORT).show();
					}else if(loadState == 3){//第一次加载
						items.clear();
					}
					items.addAll(starInfos);
				}
				
				ensureAdapter();
				setLoading(false);
			}else{
				if(loadState == 3){
					//显示无数据提示
					showEmpty();
				}else if(loadState == 1){//下拉刷新无数据提示
					setLoading(false);
					Toast.makeText(
							getActivity(), 
							getResources().getString(R.string.refresh_no_data), 
							Toast.LENGTH_SHORT).show();
				}else if(loadState == 0){//上拉时无数据提示
					Toast.makeText(
							getActivity(), 
							getString(R.string.loaded_at_bottom),Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A page that is not JSON ends a first load like an empty one.
			if(loadState == 3){
				showEmpty();
			}
		}
	}
	
	/**
	 * Acts only in state 3, swapping the loading panel and the list; other states rely on the pull
	 * indicator.
	 */
	protected void setLoading(boolean show) {
		switch (loadState) {
		case 3:
			if (show) {
				contentLayout.setVisibility(View.VISIBLE);
				refreshLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.GONE);
			} else {
				contentLayout.setVisibility(View.GONE);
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
		// Retry is handled as a first load, so state 3 is set before the loading panel is shown.
		if (v == retryButton) {
			loadState = 3;
			setLoading(true);
			videoLoader.load();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Requires arguments with a "tabInfo" parcelable whose url contains "appver".
		TabInfo tabInfo = (TabInfo) getArguments().getParcelable("tabInfo");
		// For example, "video_appver-a1.0_page-2.html" with version "2.3" becomes
		// "video_appver-a2.3_page-1.html"; without "appver", substring throws.
		url=tabInfo.url.substring(0,tabInfo.url.lastIndexOf("appver"))+"appver-a"+AppVersionUtils.getVersionName(getActivity())+"_page-1.html";
		items = new ItemList();
		videoLoader = new PageLoader(url);
		videoLoader.setLoadListener(responseListener);
		this.pageName="MyWebViewFragment";
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container, 
			Bundle savedInstanceState) {
		AppLogger.log("MyWebViewFragment", "onCreateView");
		rootView = inflater.inflate(R.layout.fragment_live_show_sub_layout, container, false);
		initViews(rootView);
		// The first page is requested when no items are held. The adapter is bound to the list
		// right away.
		if(items.size()==0){
			loadState = 3;
			setLoading(true);
			videoLoader.load();
		}
		// A recreated view has a fresh grid with no adapter, so this builds a new GridAdapter over
		// the items already held.
		ensureAdapter();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(visibleTimer!=null){
			visibleTimer.cancel();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		AppLogger.log("MyWebViewFragment", "onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		AppLogger.log("MyWebViewFragment", "onResume");
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			AppLogger.log("MyWebViewFragment", "setUserVisibleHint visible");
			if(visibleTimer!=null){
				visibleTimer.cancel();
			}
			// The refresh runs only after a hidden hour has armed pendingRefresh and the previous
			// load reached state 4. With the default state 0, no refresh starts. The flag is
			// cleared either way.
			if(pendingRefresh&&loadState == 4){
				if(items != null){
					loadState = 1;
					setLoading(true);
					videoLoader.load();
				}
				pendingRefresh = false;
			}
			
		}else{
			AppLogger.log("MyWebViewFragment", "setUserVisibleHint invisible");
			// A cancelled Timer cannot schedule again, so a new one is made each time, once the
			// previous one is cancelled.
			if(visibleTimer!=null){
				visibleTimer.cancel();
			}
			visibleTimer = new Timer();
			// 3600000 ms is one hour, measured from the latest hide.
			visibleTimer.schedule(new ReadyTimerTask(this),3600000);
		}
	}
}
