/*
 * Shows a star's content in a pull-to-refresh staggered grid fed by StarGridAdapter. The layout is
 * inflated in code and attached with addViewToRoot instead of setContentView. The StarInfo intent
 * extra is read first, because the adapter, the title bar and the page name all use it. The
 * loading and error panels belong to this activity, but showErrorState and setLoadingState take
 * the WebView from the caller and switch it against those panels. The back key is always consumed
 * and passed to the adapter.
 */
package com.privetix.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.adapter.StarGridAdapter;
import com.privetix.android.base.BaseSherlockActivity;
import com.privetix.android.entity.StarInfo;
import com.privetix.android.view.TitleBarView;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;

public class StarWebViewActivity2 extends BaseSherlockActivity {

	PullToRefreshStaggeredGridView refreshLayout;
	private StaggeredGridView gridView;
	public RelativeLayout loadingLayout;
	public RelativeLayout errorLayout;
	public Button retryButton;
	StarInfo starInfo;
	StarGridAdapter adapter = null;

	private void initActionBar() {
		TitleBarView actionBarView = new TitleBarView(this);
		// The title bar's back button goes through StarWeb2BackClickListener, which receives this
		// activity, and not through onKeyDown.
		actionBarView.setIbtnbackClickListener(new StarWeb2BackClickListener(this));
		actionBarView.setTitle(starInfo.getName());
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(actionBarView);
	}
 

	private void initGridView(RelativeLayout convertView) {
		refreshLayout = (PullToRefreshStaggeredGridView) convertView
				.findViewById(R.id.star_gridview);
		gridView = refreshLayout.getRefreshableView();
		// No item margin, no padding and a transparent selector, so cells sit edge to edge with no
		// press highlight.
		gridView.setItemMargin(0);
		gridView.setPadding(0, 0, 0, 0);
		gridView.setSelector(getResources().getDrawable(
				android.R.color.transparent));
		adapter = new StarGridAdapter(this, starInfo);
		gridView.setAdapter(adapter);
		// Pull-to-refresh gestures go to PullRefreshListener, which receives this activity.
		refreshLayout.setOnRefreshListener(new PullRefreshListener(this));
		loadingLayout = (RelativeLayout) convertView
				.findViewById(R.id.dynamics_loading);
		errorLayout = (RelativeLayout) convertView
				.findViewById(R.id.dynamics_no_network);
		retryButton = (Button) errorLayout.findViewById(R.id.retry_btn);
	}

	/**
	 * Hides the loading panel and the given WebView and shows the error panel.
	 */
	public void showErrorState(WebView webView) {
		loadingLayout.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Each branch leaves exactly one of the loading panel, the given WebView and the error panel
	 * visible.
	 */
	public void setLoadingState(WebView webView, boolean loading) {
		if (loading) {
			loadingLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
		} else {
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initGridView, because the adapter is built with it.
		starInfo = getIntent().getParcelableExtra("StarInfo");
		hasCustomPage = false;
		RelativeLayout convertView = (RelativeLayout) View.inflate(this,
				R.layout.star_grid, null);
		initGridView(convertView);
		addViewToRoot(convertView);
		initActionBar();
		pageName = "StarWebViewActivity_" + starInfo.getName();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key is always reported as handled. What it does is left to the adapter, so this
		// path never finishes the activity itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			adapter.onKeyDown(keyCode, event);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}
}
