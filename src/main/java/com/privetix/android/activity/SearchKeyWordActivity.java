/*
 * Shows a search box and a cloud of popular keywords fetched from the server, and opens
 * SearchResultActivity for the chosen keyword. onCreate inflates the page, finds the views and
 * attaches listeners, then starts the keyword request, which shows the loading panel. The response
 * handler and listener classes reach the private methods through the static call* entry points,
 * and showErrorView directly. When the result screen returns with result code 20, its keyword is
 * copied back into the search box.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.base.BaseSherlockActivity;
import com.privetix.android.net.HttpClient2;
import com.privetix.android.util.AppLogger;
import com.privetix.android.util.DisplayUtils;
import com.privetix.android.ad.AdConfig;
import com.privetix.android.view.KeywordsFlow;
import com.stats.agent.Analytics;

import java.util.ArrayList;

public class SearchKeyWordActivity extends BaseSherlockActivity implements OnClickListener{

	private ImageButton backButton,cancelButton,voiceButton;
	private EditText keywordEdit;
	private Button searchButton;

	private RelativeLayout loadingPanel;
	private RelativeLayout errorPanel;
	private KeywordsFlow hotKeywordsFlow;
	private Button refreshButton;
	ImageView clearButtonView;
	boolean firstResume = true;
	ImageView loadingView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasCustomPage = false;
		pageName = "SearchKeyWordActivity";
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View panel = inflater.inflate(R.layout.activity_search_keyword, null);
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.baseLayout);
		layout.addView(panel);
		
		findViews();
		initActionBar();
		loadHotKeywords();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLogger.log("SearchKeyWordActivity", "onResume");
		// The entry event is sent at most once per activity instance, and only while
		// AdConfig.enabled is true. firstResume is cleared only inside that branch, so a resume
		// with ads disabled leaves the event pending for a later resume.
		if(firstResume){
			if(AdConfig.enabled){
				firstResume = false;
				Analytics.onEvent(this,"SEARCH_ENTRY_BUTTON");
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppLogger.log("SearchKeyWordActivity", "onPause");
	}

	/**
	 * FONT_SIZES and COLORS are parallel ten-entry tables handed to KeywordsFlow. Sizes step down
	 * by two from 34 to 18, with 18 repeated at the end, and each color is ARGB with full alpha.
	 */
	private final static int[] FONT_SIZES = { 34, 32, 30,28, 26, 24, 22, 20, 18,18};
	private final static int[] COLORS = {0xffff7700,0xffff8918, 0xfffb9915, 0xfffd9c10, 0xfffeb608, 0xfffeb608, 0xff8d8d8d, 0xffb1b1b1, 0xffb1b1b1, 0xffb1b1b1 };
	private void initActionBar(){
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.layout_keyword, null);
		backButton = (ImageButton)v.findViewById(R.id.backButton);
		cancelButton = (ImageButton)v.findViewById(R.id.cancelButton);
		voiceButton = (ImageButton)v.findViewById(R.id.voiceButton);
		backButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// INVISIBLE hides the cancel and voice buttons but keeps their space in the bar.
		cancelButton.setVisibility(View.INVISIBLE);
		voiceButton.setVisibility(View.INVISIBLE);
		
		TextView title = (TextView) v.findViewById(R.id.title);
		title.setText(getString(R.string.search_all));
		title.setTextColor(Color.WHITE);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(v);
	}

	// Entry points for this screen's listener classes.
	static void callSearch(SearchKeyWordActivity activity, String keyword) {
		activity.search(keyword);
	}

	static void callFillKeywords(SearchKeyWordActivity activity, ArrayList<String> keywords) {
		activity.fillKeywords(keywords);
	}

	static void callSwitchPanel(SearchKeyWordActivity activity, boolean isShowLoading) {
		activity.switchPanel(isShowLoading);
	}

	private void fillKeywords(ArrayList<String> keywords) {
		// Keywords are added in list order. An empty list adds nothing but still applies fonts,
		// colors and the animation.
		for (int i = 0; i < keywords.size(); i++) {
			hotKeywordsFlow.addKeyword(keywords.get(i));
		}
		hotKeywordsFlow.setFonts(FONT_SIZES);
		hotKeywordsFlow.setColors(COLORS);
		hotKeywordsFlow.switchAnimation(1);
	}
	
	private void switchPanel(boolean isShowLoading){
		// Both branches hide the error panel; only showErrorView makes it visible.
		if(isShowLoading){
			loadingPanel.setVisibility(View.VISIBLE);
			errorPanel.setVisibility(View.GONE);
			hotKeywordsFlow.setVisibility(View.GONE);
		}else{
			loadingPanel.setVisibility(View.GONE);
			errorPanel.setVisibility(View.GONE);
			hotKeywordsFlow.setVisibility(View.VISIBLE);
		}
		// The animation starts or stops together with the loading panel.
		DisplayUtils.setLoadingAnimation(loadingView, isShowLoading);
	}

	private void loadHotKeywords() {
		switchPanel(true);
		
		// The params carry no entries, and the same object is used for both the logged URL and the
		// request, so the log matches what is sent.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		AppLogger.log("SearchKeyWordActivity", HttpClient2.getUrlWithParams(PrivetixApplication.searchKeywordsUrl, params));
		HttpClient2.get(PrivetixApplication.searchKeywordsUrl, params, new HotKeywordsLoadHandler(this));
	}
	
	final void showErrorView(){
		loadingPanel.setVisibility(View.GONE);
		errorPanel.setVisibility(View.VISIBLE);
		hotKeywordsFlow.setVisibility(View.GONE);
	}

	private void findViews() {
		loadingPanel = (RelativeLayout) findViewById(R.id.loading_panel);
		// loadingView is looked up inside the loading panel, and refreshButton inside the error
		// panel, not in the whole window.
		loadingView = (ImageView) loadingPanel.findViewById(R.id.loadingView);
		errorPanel = (RelativeLayout) findViewById(R.id.error_panel);
		keywordEdit = (EditText) findViewById(R.id.input1);
		searchButton = (Button) findViewById(R.id.search);
		hotKeywordsFlow = (KeywordsFlow) findViewById(R.id.hotKeywordsFlow);
		clearButtonView = (ImageView) findViewById(R.id.clearButton);
		refreshButton = (Button)errorPanel.findViewById(R.id.retry_button);
		hotKeywordsFlow.setDuration(1500l);
		hotKeywordsFlow.setOnItemClickListener(new HotKeywordClickListener(this));
		keywordEdit.addTextChangedListener(new KeywordInputWatcher(this));
		
		searchButton.setOnClickListener(this);
		clearButtonView.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
	}
	
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// hideSoftInputFromWindow needs the edit text's window token; flag 0 asks for no special
		// behavior.
		imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(),0);
		keywordEdit.clearFocus();
	}

	private void search(String keyword) {
		hideKeyboard();
		// The onClick path passes a trimmed string, while callSearch passes its keyword as given.
		// Only the exact empty string is rejected, so "  " arriving through callSearch would be
		// searched.
		if(!"".equals(keyword)){
			keywordEdit.setText(keyword);
			
			Intent intent = new Intent(this, SearchResultActivity.class);
			intent.putExtra("keyword", keyword);
			// The request code is 0, and onActivityResult does not check it.
			startActivityForResult(intent, 0);
			
		}else{
			Toast.makeText(this, getString(R.string.please_enter_search_keywords), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SearchResultActivity.finishWithKeyword sets 20, always with an Intent, so data is
		// non-null when that screen returns this code.
		if(20==resultCode){
			Bundle bundle=data.getExtras();
			if(bundle!=null){
				keywordEdit.setText(bundle.getString("resultKeyWord"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.search:
			// Input is trimmed, so whitespace-only text counts as empty and shows the toast.
			search(keywordEdit.getText().toString().trim());
			// The SEARCH_BUTTON event is recorded even when search rejected an empty keyword.
			if(AdConfig.enabled)
				Analytics.onEvent(this,"SEARCH_BUTTON");
			break;
		case R.id.clearButton:
			keywordEdit.setText("");
			break;
		case R.id.retry_button:
			loadHotKeywords();
			break;
		}
	}
}
