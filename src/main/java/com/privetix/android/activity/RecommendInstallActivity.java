/*
 * Lists recommended apps in a pull-to-refresh staggered grid. onCreate adds its layout into
 * baseLayout, wires the grid and retry button, creates an empty ItemList and installs a custom
 * action bar. It then builds the request URL and hands it to a VideoLoader whose responses go to
 * RecommendInstallResponseHandler, shows the whole-page loading view and starts the load. loadType
 * tells updateViewState how to show progress. parseFocusList and parseAppList turn JSON arrays
 * into FocusInfo or AppsInfo lists, and bindAdapter attaches the grid adapter once.
 */
package com.privetix.android.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.adapter.RecommendAdapter;
import com.privetix.android.base.BaseSherlockActivity;
import com.privetix.android.data.ItemList;
import com.privetix.android.entity.AppsInfo;
import com.privetix.android.entity.FocusInfo;
import com.privetix.android.net.HttpResponseHandler;
import com.privetix.android.net.VideoLoader;
import com.privetix.android.util.AppLogger;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class RecommendInstallActivity extends BaseSherlockActivity implements View.OnClickListener {

	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private Button retryButton;

	private ImageButton backButton; // 返回按钮
	private ImageButton refreshButton;
	private ImageButton menuButton;

	PullToRefreshStaggeredGridView pullGridView;

	private StaggeredGridView gridView;
	private RecommendAdapter gridAdapter;

	/**
	 * Created empty in onCreate and given to the adapter, together with items, when bindAdapter
	 * first runs.
	 */
	ItemList dataStore;

	ArrayList items;
	VideoLoader requestTask;
	/**
	 * Set before each updateViewState call; 3 and 1 are the only values that change any view.
	 */
	int loadType;

	private String titleText;
	
    protected HttpResponseHandler responseListener = new RecommendInstallResponseHandler(this);


	/**
	 * Builds one FocusInfo per element in array order, e.g. three objects give a list of three.
	 * Returns null, not an empty list, for null or empty input. It also returns null when any
	 * element throws JSONException, discarding what was already parsed; parseAppList below follows
	 * the same rules for AppsInfo.
	 */
	ArrayList parseFocusList(JSONArray focusList) {
		JSONObject jobj = null;
		try {
			if (focusList != null && focusList.length() > 0) {

				ArrayList items = new ArrayList(focusList.length());
				for (int i = 0; i < focusList.length(); i++) {
					jobj = (JSONObject) focusList.get(i);
					items.add(new FocusInfo(jobj));
				}

				return items;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Looks views up on the activity, so the page must already be added under baseLayout; onCreate
	 * does that first.
	 */
	private void initGridView() {
		loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
		errorLayout = (RelativeLayout) findViewById(R.id.errorLayout);
		retryButton = (Button) errorLayout.findViewById(R.id.btn_try_again);
		retryButton.setOnClickListener(this);

		pullGridView = (PullToRefreshStaggeredGridView) findViewById(R.id.pullGridView);
		gridView = pullGridView.getRefreshableView();

		pullGridView.setOnRefreshListener(new RecommendInstallRefreshListener(this));

	}

	final ArrayList parseAppList(JSONArray focusList) {

		JSONObject jobj = null;
		try {
			if (focusList != null && focusList.length() > 0) {

				ArrayList items = new ArrayList(focusList.length());
				for (int i = 0; i < focusList.length(); i++) {
					jobj = (JSONObject) focusList.get(i);
					items.add(new AppsInfo(jobj));
				}

				return items;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * The refresh and menu buttons are INVISIBLE, so they keep their layout space but are not
	 * shown. titleText must be set before this runs.
	 */
	private void initActionBar() {
		View v = LayoutInflater.from(this)
				.inflate(R.layout.actionbar_logo, null);

		backButton = (ImageButton) v.findViewById(R.id.btn_back);
		refreshButton = (ImageButton) v.findViewById(R.id.btn_refresh);
		menuButton = (ImageButton) v.findViewById(R.id.btn_menu);
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		refreshButton.setVisibility(View.INVISIBLE);
		menuButton.setVisibility(View.INVISIBLE);

		TextView titleView = (TextView) v.findViewById(R.id.textview_title);
		titleView.setText(titleText);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(v);
	}

	final void showErrorView() {
		loadingLayout.setVisibility(View.GONE);
		pullGridView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * One full turn per second around the view's center, linear and repeating forever; a new
	 * instance is built on each call.
	 */
	private Animation createRotateAnimation() {
		RotateAnimation rotate = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setInterpolator(new LinearInterpolator());
		rotate.setDuration(1000);// 设置动画持续周期
		rotate.setRepeatCount(Animation.INFINITE);// 设置重复次数
		return rotate;
	}

	/**
	 * Creates the adapter only when the grid has none, so later calls do nothing. Data changes
	 * must then be shown with notifyDataSetChanged, as onResume does.
	 */
	final void bindAdapter() {
		RecommendAdapter myAdapter = (RecommendAdapter) gridView.getAdapter();
		if (myAdapter == null) {
			gridAdapter = new RecommendAdapter(this, dataStore, items);
			gridView.setAdapter(gridAdapter);
		}
	}

	/**
	 * In mode 3, true shows only the loading layout and false shows only the grid. In mode 1 the
	 * refresh button spins or stops. Other modes change nothing.
	 */
	protected void updateViewState(boolean animate) {
		switch (loadType) {
		case 3: // 整页加载
			if (animate) {
				loadingLayout.setVisibility(View.VISIBLE);
				pullGridView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
			} else {
				loadingLayout.setVisibility(View.GONE);
				pullGridView.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
			}
			break;
		case 1: // 刷新按钮旋转
			if (animate) {
				refreshButton.startAnimation(createRotateAnimation());
			} else {
				refreshButton.clearAnimation();
			}
			break;
		default:
			break;
		}
	}
	

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == retryButton) {
			loadType = 3;
			updateViewState(true);
			requestTask.load();
		} 

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasCustomPage = false;
		pageName = "RecommendInstallActivity";
		
		View v = View.inflate(this, R.layout.activity_recommend_install, null);
		// The inflated page is added into baseLayout of the activity's view tree so that
		// initGridView can find its views.
		RelativeLayout pageLayout = (RelativeLayout) findViewById(R.id.baseLayout);
		pageLayout.addView(v);
		
		initGridView();

		dataStore = new ItemList();
		
		titleText = getString(R.string.recommend_install);
		initActionBar();

		String key = "YOUR_API_KEY";
		int apptype=1;
		int menuid= 24;
		// menuid 24, apptype 1 and key are appended as query parameters without URL encoding.
		StringBuilder sb = new StringBuilder("http://www.gamevideo.example");
		sb.append("/api/videoApp.php?action=recommendApp");
		sb.append("&menuid=");
		sb.append(menuid);
		sb.append("&apptype=");
		sb.append(apptype);
		sb.append("&key=");
		sb.append(key);
		
		requestTask = new VideoLoader(sb.toString());
		requestTask.setLoadListener(responseListener);
		
		// The whole-page loading view is shown before load starts, so it covers the screen while
		// the request runs.
		loadType = 3;
		updateViewState(true);
		
		requestTask.load();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLogger.info("RecommendInstallActivity", "onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppLogger.info("RecommendInstallActivity", "onPause");

	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLogger.info("RecommendInstallActivity", "onResume");

		if (gridAdapter != null) {
			gridAdapter.notifyDataSetChanged();
		}
	}
}
