/*
 * Runs a keyword search against the server and shows the results in a pull-to-refresh staggered
 * grid, swapping loading, error and empty panels around it. onCreate reads the keyword from the
 * Intent and builds a VideoLoader for the search URL. It then builds a VideoGridAdapter over
 * videoList, pendingList and that loader, and starts the first load. Handlers and listeners call
 * back through the static call* entry points and showErrorPanel to parse JSON into VideoInfo lists
 * and to switch panels. Leaving by the back button or the back key returns the current box text
 * with result code 20.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.adapter.VideoGridAdapter;
import com.privetix.android.base.BaseSherlockActivity;
import com.privetix.android.data.ItemList;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.net.HttpResponseHandler;
import com.privetix.android.net.VideoLoader;
import com.privetix.android.util.AppLogger;
import com.privetix.android.util.DisplayUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends BaseSherlockActivity implements OnClickListener{

	private ImageButton backButton,cancelButton,voiceButton;
	PullToRefreshStaggeredGridView resultListView;
	private StaggeredGridView resultGridView;
	private RelativeLayout loadingPanel;
	private RelativeLayout errorPanel;
	private Button searchButton;
	private RelativeLayout emptyPanel;
	ImageView clearButtonView;
	private EditText keywordEdit;
	private Button refreshButton;
	private String keyword;
	TextView resultCountText;
	private ItemList pendingList;
	/**
	 * videoList and pendingList are created once in onCreate and shared with the adapter;
	 * startSearch keeps the same instances.
	 */
	ItemList videoList;
	private VideoGridAdapter resultAdapter;
	/**
	 * Only SEARCH is ever assigned in this class, and showLoading and updateResultState act only
	 * on that value.
	 */
	int searchMode;
	VideoLoader searchLoader;
	/**
	 * This is null until saveScrollState runs, and restoreScrollState passes whatever is stored.
	 */
	private Parcelable scrollState;
	ImageView loadingView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasCustomPage = false;
		pageName = "SearchResultActivity";
		
		setContentView(R.layout.activity_search_result);
		
		findViews();		
		initActionBar();
		
		// readKeyword leaves keyword null when the Intent has no extras. URLEncoder.encode below
		// needs a non-null string, so the caller must supply a "keyword" extra.
		readKeyword();
		keywordEdit.setText(keyword);
		
		pendingList = new ItemList();
		// Refresh can be pulled only from the end of the grid, past the last item.
		resultListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		videoList = new ItemList();
	    searchLoader = new VideoLoader("http://so.videosite.example/api/search.php?key=" + URLEncoder.encode(keyword));
	    // loadListener is set by a field initializer, which runs during construction, so it
	    // already holds a value when onCreate reaches this line.
	    searchLoader.setLoadListener(loadListener);
	    resultAdapter = new VideoGridAdapter(this, videoList, pendingList, searchLoader);
	    resultGridView.setAdapter(resultAdapter);
	    resultAdapter.setLoadListener(new SearchResultLoadListener(this));
	    
	    resultAdapter.setDataChangeListener(new SearchDataChangeListener(this));
	    
	    searchMode = SEARCH;
	    // searchMode must be set before showLoading, because showLoading does nothing for any
	    // other mode.
	    showLoading(true);
	    searchLoader.load();
	}
	
	protected HttpResponseHandler loadListener = new SearchLoadHandler(this);

	// Entry points for this screen's listener classes.
	static ArrayList<VideoInfo> callParseVideos(SearchResultActivity activity, JSONArray jsonArray) {
		return activity.parseVideos(jsonArray);
	}

	static void callShowLoading(SearchResultActivity activity, boolean isShowLoading) {
		activity.showLoading(isShowLoading);
	}

	static void callUpdateResultState(SearchResultActivity activity, int count) {
		activity.updateResultState(count);
	}
	
	/**
	 * Returns null for a null or empty array and also when any element throws JSONException, so
	 * callers cannot tell these cases apart. For example, a three-element array whose second
	 * element fails yields null, not one video, because the videos already built are dropped.
	 */
	private ArrayList<VideoInfo> parseVideos(JSONArray jsonArray){
		try {
			if (jsonArray != null && jsonArray.length() > 0) {
				ArrayList<VideoInfo> videos = new ArrayList<VideoInfo>(jsonArray.length());
				for (int i = 0; i < jsonArray.length(); i++) {
					VideoInfo video = new VideoInfo((JSONObject) jsonArray.get(i));
					videos.add(video);
				}
				return videos;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private void updateResultState(int count){
		// A zero count shows the empty panel only in SEARCH mode; any other count or mode shows
		// the grid.
		if(count == 0 && searchMode == SEARCH){
			emptyPanel.setVisibility(View.VISIBLE);
			errorPanel.setVisibility(View.GONE);
			loadingPanel.setVisibility(View.GONE);
			resultListView.setVisibility(View.GONE);
		}else{
			emptyPanel.setVisibility(View.GONE);
			errorPanel.setVisibility(View.GONE);
			loadingPanel.setVisibility(View.GONE);
			resultListView.setVisibility(View.VISIBLE);
		}
		// Without braces, this condition governs only the next statement. A count of 12 inserts 12
		// into the fixed message.
		if(searchMode == SEARCH)
		resultCountText.setText("共搜索到" + count + "个作品");
	}
	
	private void showLoading(boolean isShowLoading){
		// Only SEARCH is handled; any other mode value leaves every panel unchanged.
		switch(searchMode){
		case SEARCH:
			if(isShowLoading){
				loadingPanel.setVisibility(View.VISIBLE);
				resultListView.setVisibility(View.GONE);
				errorPanel.setVisibility(View.GONE);
				emptyPanel.setVisibility(View.GONE);
			}else{
				loadingPanel.setVisibility(View.GONE);
				resultListView.setVisibility(View.VISIBLE);
				errorPanel.setVisibility(View.GONE);
				emptyPanel.setVisibility(View.GONE);
			}
			DisplayUtils.setLoadingAnimation(loadingView, isShowLoading);
			break;
		}
	}
	
	private void initActionBar(){
		LayoutInflater inflater = LayoutInflater.from(this);
		View actionBarView = inflater.inflate(R.layout.layout_keyword, null);
		backButton = (ImageButton)actionBarView.findViewById(R.id.backButton);
		cancelButton = (ImageButton)actionBarView.findViewById(R.id.cancelButton);
		voiceButton = (ImageButton)actionBarView.findViewById(R.id.voiceButton);
		backButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		cancelButton.setVisibility(View.INVISIBLE);
		voiceButton.setVisibility(View.INVISIBLE);
		
		TextView title = (TextView) actionBarView.findViewById(R.id.title);
		title.setText(getString(R.string.search_result));
		title.setTextColor(Color.WHITE);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(actionBarView);
	}
	
	final void showErrorPanel(){
		loadingPanel.setVisibility(View.GONE);
		resultListView.setVisibility(View.GONE);
		errorPanel.setVisibility(View.VISIBLE);
		emptyPanel.setVisibility(View.GONE);
	}
	
	private void readKeyword(){
		Bundle bundle = getIntent().getExtras();
		if(null != bundle){
			keyword = bundle.getString("keyword");
		}
	}
	
	private void findViews() {
		keywordEdit = (EditText) findViewById(R.id.input1);
		searchButton = (Button) findViewById(R.id.search);
		resultCountText = (TextView) findViewById(R.id.result_keyword_body_input);
		resultListView = (PullToRefreshStaggeredGridView) findViewById(R.id.result_list);
		// The pull-to-refresh wrapper holds the actual StaggeredGridView, which receives the
		// adapter, spacing and selector.
		resultGridView = resultListView.getRefreshableView();
		loadingPanel = (RelativeLayout) findViewById(R.id.loading_panel);
		loadingView = (ImageView) loadingPanel.findViewById(R.id.loadingView);
		errorPanel = (RelativeLayout) findViewById(R.id.error_panel);
		emptyPanel = (RelativeLayout) findViewById(R.id.empty_panel);
		clearButtonView = (ImageView)findViewById(R.id.clearButton);
		refreshButton = (Button)errorPanel.findViewById(R.id.retry_button);
		
		// One spacing dimension, in pixels, sets both the item margin and the left and right
		// padding; top and bottom padding are zero.
		int padding = getResources().getDimensionPixelSize(R.dimen.staggered_grid_view_spacing);
    	resultGridView.setItemMargin(padding);
    	resultGridView.setPadding(padding, 0, padding, 0);
    	resultGridView.setSelector(getResources().getDrawable(android.R.color.transparent));
    	resultListView.setOnRefreshListener(new SearchRefreshListener(this));
		
		keywordEdit.addTextChangedListener(new ResultKeywordInputWatcher(this));
		
		
		searchButton.setOnClickListener(this);
		clearButtonView.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
	}
	
	static final int SEARCH = 3;
	private void startSearch(){
		hideKeyboard();
		// The trimmed box text is stored in keyword before the check, so even a rejected empty
		// search overwrites keyword.
		keyword = keywordEdit.getText().toString().trim();
		if(keyword == null || "".equals(keyword)){
			Toast.makeText(this, getString(R.string.please_enter_search_keywords), Toast.LENGTH_SHORT).show();
			return;
		}
		searchMode = SEARCH;
		// The existing loader is pointed at the new URL rather than replaced, so the adapter keeps
		// the same loader reference.
		searchLoader.setUrl("http://so.videosite.example/api/search.php?key=" + URLEncoder.encode(keyword));
		showLoading(true);
		searchLoader.load();
	}
	
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(),0);
		keywordEdit.clearFocus();
	}

	private void finishWithKeyword(){
		// The untrimmed box text is returned, not keyword, so edits made without searching also go
		// back. Result code 20 is the value SearchKeyWordActivity.onActivityResult looks for.
		String text=keywordEdit.getText().toString();
		Intent mIntent = new Intent(SearchResultActivity.this,SearchKeyWordActivity.class);
		mIntent.putExtra("resultKeyWord", text);
		//设置返回数据
		setResult(20, mIntent);
		//关闭Activity
		finish();
	}
	
	public void saveScrollState() {
		// saveScrollState must be called before restoreScrollState; the state comes from the
		// grid's own onSaveInstanceState.
		scrollState = resultGridView.onSaveInstanceState();
	}
	
	public void restoreScrollState() {
		resultGridView.onRestoreInstanceState(scrollState);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			finishWithKeyword();
			break;
		case R.id.search:
			startSearch();
			break;
		case R.id.clearButton:
			keywordEdit.setText("");
			break;
		case R.id.retry_button:
			// startSearch sets searchMode as well. A retry searches whatever is in the box now,
			// not necessarily the last searched keyword.
			searchMode = SEARCH;
			startSearch();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLogger.log("SearchResultActivity", "onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key is consumed by returning true, so the default back handling does not run
		// and finishWithKeyword finishes with result 20 instead.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			handled = true;
			finishWithKeyword();
		}else{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLogger.log("SearchResultActivity", "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppLogger.log("SearchResultActivity", "onPause");
	}
}
