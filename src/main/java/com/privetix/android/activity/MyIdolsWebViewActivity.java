/*
 * Shows the logged-in user's subscribed idols in a pull-to-refresh staggered grid that IdolAdapter
 * fills from a page address built from the user's bid and a timestamp. onCreate must build idolUrl
 * before initGridView, because the adapter receives the address when it is constructed. The back
 * key is handed to the adapter and always consumed.
 */
package com.privetix.android.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.adapter.IdolAdapter;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.base.BaseSherlockActivity;
import com.privetix.android.util.DisplayUtils;
import com.privetix.android.view.TitleBarView;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;

public class MyIdolsWebViewActivity extends BaseSherlockActivity {
	String logTag = "MyIdolsWebViewActivity";
	PullToRefreshStaggeredGridView pullToRefreshView;
	private StaggeredGridView gridView;
	String idolUrl = "";

	private void initTitleBar() {
		TitleBarView mTitleBarView = new TitleBarView(this);
		mTitleBarView.setTitle(getResources().getString(R.string.label_my_subscribe));
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setCustomView(mTitleBarView);
	}
	

	IdolAdapter idolAdapter = null;
	
	private void initGridView(RelativeLayout view){
		pullToRefreshView = (PullToRefreshStaggeredGridView) view.findViewById(R.id.container);
		gridView = pullToRefreshView.getRefreshableView();
		// Zero margins and padding plus a transparent selector mean tapped cells show no
		// highlight.
		gridView.setItemMargin(0);
		gridView.setPadding(0,0,0,0);
		gridView.setSelector(getResources().getDrawable(android.R.color.transparent));
		
		
		idolAdapter = new IdolAdapter(this, idolUrl);
		gridView.setAdapter(idolAdapter);
		// Refreshing is handled by MyIdolsRefreshListener, which is given this activity.
		pullToRefreshView.setOnRefreshListener(new MyIdolsRefreshListener(this));

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasCustomPage = false;
		pageName = "MyIdolsWebViewActivity";
		// Needs PrivetixApplication.userInfo to be set. The timestamp changes the query on every
		// creation.
		idolUrl = "http://m.gamevideo.example/mobile/home.php?action=idol&bid="
				+ PrivetixApplication.userInfo.bid + "&from=android&privetixMobile=1"
				+ "&t=" + DisplayUtils.getTimestamp();
		
		Log.i(logTag, "idolUrl == " + idolUrl);
		
		RelativeLayout mainLayout = (RelativeLayout) View.inflate(this, R.layout.my_idols_webview, null);
		initGridView(mainLayout);
		
		addViewToRoot(mainLayout);
		initTitleBar();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back is always consumed here, so the activity does not finish through super; what
			// happens is left to the adapter's handleKeyDown.
			idolAdapter.handleKeyDown(keyCode, event);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
}
