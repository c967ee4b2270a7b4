/*
 * Hosts the main screen. It has a ViewPager of tab fragments built from AdController's tab list, a
 * scrollable row of radio buttons with an indicator bar, and a left sliding menu holding
 * SlidingMenuListFragment. onCreate sets things up in order: update-check fragment, menu button
 * and exit dialog, action bar, view lookups, then initTabs, which needs the views and slidingMenu
 * already assigned. Page and tab changes are handled by TabPageChangeListener and
 * TabCheckedChangeListener, each given this activity. currentPage and indicatorLeft survive
 * recreation through the saved state, and onResume reapplies the indicator margin. In simple mode
 * the tab strip and indicator are hidden and only type-1 tabs get pages.
 */
package com.privetix.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.BaseSherlockActivity;
import com.privetix.android.base.RadioTabFragment;
import com.privetix.android.entity.TabInfo;
import com.privetix.android.fragment.GanhuoFragment;
import com.privetix.android.fragment.HeroFragment;
import com.privetix.android.fragment.LiveShowFragment;
import com.privetix.android.fragment.SlidingMenuListFragment;
import com.privetix.android.fragment.StarFragment;
import com.privetix.android.fragment.VideoFragment;
import com.privetix.android.fragment.VideoFragment2;
import com.privetix.android.util.AppFlags;
import com.privetix.android.util.AppLogger;
import com.privetix.android.util.DisplayUtils;
import com.privetix.android.ad.AdController;
import com.privetix.android.view.MainTitleBarView;
import com.privetix.android.view.SyncHorizontalScrollView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.stats.agent.Analytics;

import java.util.ArrayList;

public class MainActivity_RadioTab extends SlidingFragmentActivity implements View.OnClickListener{
	/**
	 * Public and static, so it outlives this instance and is replaced every time initTabs runs.
	 */
	public static ArrayList tabFragments = new ArrayList();	
	public static SlidingMenu slidingMenu;
	private RelativeLayout indicatorContainer;


	Button menuButton = null;
	Dialog exitDialog;
	private TabPagerAdapter tabAdapter;
	Button confirmButton;
	Button cancelButton;
	
	final int pageLimit = 5;
	/**
	 * Number of tab widths that span the screen: on a 1080-pixel-wide screen each radio button and
	 * the indicator get 216 pixels, and tabs beyond five are reached by scrolling.
	 */
	final int tabLimit = 5;
	final int fragmentLimit = 5;
	
	private int tabWidth;
	private Bundle fragmentArgs;
	SyncHorizontalScrollView tabScrollView;
	RadioGroup tabRadioGroup;
	private ImageView shadowLeft;
	private ImageView shadowRight;
	ImageView indicatorImage;
	RelativeLayout.LayoutParams indicatorParams;
	/**
	 * Left margin of the indicator in pixels; it is saved in onSaveInstanceState and reapplied in
	 * onResume after a restore.
	 */
	int indicatorLeft = 0;
	boolean isReady = false;
	int currentPage = 0;
	ViewPager viewPager;
	
	private ViewPager.OnPageChangeListener pageChangeListener = new TabPageChangeListener(this);

	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new TabCheckedChangeListener(this);// tab切换

	/**
	 * Set in onRestoreInstanceState and cleared in onResume once the saved indicator margin has
	 * been applied, so the margin is restored only once.
	 */
	boolean restoredFromState = false;
	/**
	 * True between onStop and the next onResume.
	 */
	boolean isStopped = false;
	boolean initialized = false;
	private void initUpdateFragment(Bundle savedInstanceState){
		// The update-check fragment is added only on first creation; after recreation the fragment
		// manager restores it, so adding it again would create a second one.
		if (savedInstanceState == null) {
			FragmentManager manager = getSupportFragmentManager();
			UpdateCheckActivity checkFragment = new UpdateCheckActivity();			
			manager.beginTransaction().add(checkFragment, "UpdateFragment").commit();
			FragmentManager.enableDebugLogging(true);
		}
	}
	
	private void logIntent(){
		AppLogger.verbose("testtab", "goOn :  intent == " + getIntent());
	}
	
	
	private void initTabs(Bundle savedInstanceState) {
		initFragment(savedInstanceState);
		configureSlidingMenu();
		
		// Simple mode returns before indicatorParams is set and before either change listener is
		// attached, so onResume has to null-check indicatorParams.
		if (AppFlags.simpleMode){
			indicatorImage.setVisibility(View.GONE);
			tabScrollView.setVisibility(View.GONE);
			indicatorContainer.setVisibility(View.GONE);	
			shadowLeft.setVisibility(View.GONE);
			shadowRight.setVisibility(View.GONE);
			indicatorImage.setVisibility(View.GONE);
			indicatorImage.setVisibility(View.GONE);
			indicatorImage.setVisibility(View.GONE);
			findViewById(R.id.indicatorShadowLayout).setVisibility(View.GONE);
			tabFragments = createTabFragments();
			tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
			viewPager.setAdapter(tabAdapter);
			return;
		}
		
		indicatorParams = (RelativeLayout.LayoutParams) indicatorImage.getLayoutParams();
		tabWidth = DisplayUtils.getScreenWidth(this) / tabLimit;
		
		// The indicator is sized to exactly one tab width.
		ViewGroup.LayoutParams lp = indicatorImage.getLayoutParams();
		lp.width = tabWidth;
		indicatorImage.setLayoutParams(lp);
		tabScrollView.bindViews(indicatorContainer,shadowLeft, shadowRight,this);
		
		// The radio buttons must exist before the checked-change listener is attached, and before
		// onCreate calls tabRadioGroup.check(currentPage).
		initRadioButtons();
		initIndicatorColor();
		
		tabFragments = createTabFragments();
		tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(tabAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		tabRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
	}
	
	private void initActionBar() {
		MainTitleBarView mTitleBarView = new MainTitleBarView(this);
		mTitleBarView.setBarWidth(DisplayUtils.getScreenWidth(this));
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setCustomView(mTitleBarView);
	}
	
	private void initFragment(Bundle savedInstanceState) {
		// Set the view layout resource to use
		setBehindContentView(R.layout.main_activity);

		// The menu fragment is created and attached only on first creation; after a restore the
		// fragment manager already holds it in menu_frame.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			ListFragment mFrag = new SlidingMenuListFragment();
			if (fragmentArgs != null)
				mFrag.setArguments(fragmentArgs);
			
			transaction.replace(R.id.menu_frame, mFrag);
			transaction.commit();
		}
		else {
			 
			 ListFragment mFrag = (ListFragment)getSupportFragmentManager().findFragmentById(R.id.menu_frame);		 
		}
	}
	
	
	private void initMenuButton(){
		menuButton = (Button) findViewById(R.id.mainMenuButton);
		menuButton.setOnClickListener(new MenuButtonClickListener(this));
		initExitDialog();
	}
	private void initExitDialog(){
		// Both colors are passed to the touch listeners of the two dialog buttons.
		final int selectedColor = getResources().getColor(R.color.text_orange);	//selected color
		final int normalColor = getResources().getColor(R.color.text_gray1);		//normal color
		final View view = View.inflate(this, R.layout.layout_exit_dialog, null);
		confirmButton = (Button) view.findViewById(R.id.exitButton);
		cancelButton = (Button) view.findViewById(R.id.cancelButton);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnTouchListener(new ConfirmButtonTouchListener(this, normalColor, selectedColor));
		cancelButton.setOnTouchListener(new CancelButtonTouchListener(this, normalColor, selectedColor));
		
		exitDialog = new Dialog(this, R.style.style_dialog_no_title);
		exitDialog.setContentView(view);
		// A touch outside the dialog does not close it, so it is closed through its two buttons,
		// whose clicks arrive in onClick.
		exitDialog.setCanceledOnTouchOutside(false);	// Prevent Dialog canceled by Touch
		WindowManager.LayoutParams params = exitDialog.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}
	
	/**
	 * 创建各tab
	 */
	private ArrayList createTabFragments(){
		// Creates one fragment per TabInfo, in list order, each with the TabInfo under "tabInfo".
		// The type string is parsed as an integer, so a non-numeric type throws
		// NumberFormatException. Types 1 to 7 map to RadioTabFragment (flagged isMainActivity),
		// StarFragment, GanhuoFragment, LiveShowFragment, VideoFragment2, VideoFragment and
		// HeroFragment; other types are skipped. For example, types "1", "5", "9" give two
		// fragments normally, and one in simple mode, where only type 1 counts.
		ArrayList fragmentsList = new ArrayList();	
		if (AppFlags.simpleMode){
			for (int i = 0; i < AdController.getInstance().tabs.size(); i++) {
				TabInfo tabInfo = (TabInfo) AdController.getInstance().tabs.get(i);
				AppLogger.log("MainActivity_RadioTab", "tabInfo.url == " + tabInfo.url);
				AppLogger.log("MainActivity_RadioTab", "tabInfo.type == " + tabInfo.type);
				if (1 == Integer.valueOf(tabInfo.type).intValue()) {
					RadioTabFragment radioFragment = new RadioTabFragment();
					Bundle radioArgs = new Bundle();
					radioArgs.putParcelable("tabInfo", tabInfo);
					radioArgs.putBoolean("isMainActivity", true);
					radioFragment.setArguments(radioArgs);
					fragmentsList.add(radioFragment);
				}
			}
		}else {
			for (int i = 0; i < AdController.getInstance().tabs.size(); i++) {
				TabInfo tabInfo = (TabInfo) AdController.getInstance().tabs.get(i);
				
				switch (Integer.valueOf(tabInfo.type)) {
				case 1:
					RadioTabFragment mainFragment = new RadioTabFragment();
					Bundle mainArgs = new Bundle();
					mainArgs.putParcelable("tabInfo", tabInfo);
					mainArgs.putBoolean("isMainActivity", true);
					mainFragment.setArguments(mainArgs);
					
					fragmentsList.add(mainFragment);
					break;
				case 6:
					VideoFragment nearFragment = new VideoFragment();		
					Bundle nearArgs = new Bundle();
					nearArgs.putParcelable("tabInfo", tabInfo);
					nearFragment.setArguments(nearArgs);
					
					fragmentsList.add(nearFragment);
					break;
				case 5:
					VideoFragment2 videoFragment = new VideoFragment2();
					Bundle videoArgs = new Bundle();
					videoArgs.putParcelable("tabInfo", tabInfo);
					videoFragment.setArguments(videoArgs);
					
					fragmentsList.add(videoFragment);
					break;
				case 2:
					StarFragment starFragment = new StarFragment();
					Bundle starArgs = new Bundle();
					starArgs.putParcelable("tabInfo", tabInfo);
					starFragment.setArguments(starArgs);
					
					fragmentsList.add(starFragment);
					break;
				case 3:
					GanhuoFragment ganhuoFragment = new GanhuoFragment();
					Bundle ganhuoArgs = new Bundle();
					ganhuoArgs.putParcelable("tabInfo", tabInfo);
					ganhuoFragment.setArguments(ganhuoArgs);
					
					fragmentsList.add(ganhuoFragment);
					break;
				case 4:
					LiveShowFragment liveshowFragment = new LiveShowFragment();
					Bundle liveShowArgs = new Bundle();
					liveShowArgs.putParcelable("tabInfo", tabInfo);
					liveshowFragment.setArguments(liveShowArgs);
					
					fragmentsList.add(liveshowFragment);
					break;
				case 7:
					HeroFragment heroFragment = new HeroFragment();
					Bundle heroArgs = new Bundle();
					heroArgs.putParcelable("tabInfo", tabInfo);
					heroFragment.setArguments(heroArgs);
					fragmentsList.add(heroFragment);
				default:
					break;
				}
			}
		}

		return fragmentsList;
	}
	private void initIndicatorColor(){
		// The indicator bar and the shadow layout use the same orange.
		int color = getResources().getColor(R.color.default_create_orange);
		indicatorImage.setBackgroundColor(color);
		findViewById(R.id.indicatorShadowLayout).setBackgroundColor(color);
	}
	
	private void initViews(){
		indicatorContainer = (RelativeLayout) findViewById(R.id.indicatorContainerLayout);
		tabScrollView = (SyncHorizontalScrollView) findViewById(R.id.horizontalScrollView);
		tabRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		indicatorImage = (ImageView) findViewById(R.id.indicatorImg);
		shadowLeft = (ImageView) findViewById(R.id.shadowleft);
		shadowRight = (ImageView) findViewById(R.id.shadowright);
		viewPager = (ViewPager) findViewById(R.id.main_pager);
	}
	
	private void initRadioButtons() {
		// Clearing the group first means a rebuild does not duplicate buttons. Each button's id is
		// its tab index, so a checked id maps straight to a page, which is what check(currentPage)
		// in onCreate relies on.
		tabRadioGroup.removeAllViews();

		for (int i = 0; i < AdController.getInstance().tabs.size(); i++) {
			TabInfo info = (TabInfo) AdController.getInstance().tabs.get(i);
			RadioButton myButton = (RadioButton) ((LayoutInflater) getSystemService(
							Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.module_navigation_food3, null);

			myButton.setId(i);
			myButton.setText(info.title);
			myButton.setLayoutParams(new ViewGroup.LayoutParams(tabWidth,ViewGroup.LayoutParams.MATCH_PARENT));
			tabRadioGroup.addView(myButton);
		}
	}
	
	private void configureSlidingMenu() {
		 // The menu comes in from the left, and TOUCHMODE_FULLSCREEN lets a drag anywhere on the
		 // content open it.
		 slidingMenu.setShadowWidthRes(R.dimen.sliding_menu_shadow_width);
		 slidingMenu.setMode(SlidingMenu.LEFT);
		 slidingMenu.setShadowDrawable(R.drawable.gradient_sliding_menu_shadow);
		 slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		 slidingMenu.setFadeDegree(0.35f);
		 slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	private void initFragmentArguments() {
		// Must run before initTabs, because initFragment hands this bundle to the menu fragment as
		// its arguments.
		fragmentArgs = new Bundle();
	}

	@Override
	public void onClick(View v) {
		// Confirming clears AdController's adReady flag before the activity finishes; cancel only
		// closes the dialog.
		if (v==confirmButton) {
			exitDialog.dismiss();
			AdController.getInstance().adReady = false;
			finish();
		}else if(v==cancelButton){
			exitDialog.dismiss();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_slider);
		// Registered in the shared activity list; onDestroy removes it again.
		BaseSherlockActivity.activities.add(this);
		DisplayUtils.init(this);
		
		initUpdateFragment(savedInstanceState);
		
		initMenuButton();
		initActionBar();
		
		initViews();
		
		// Has to be assigned before initTabs, because configureSlidingMenu dereferences it.
		slidingMenu = getSlidingMenu();
		
		initFragmentArguments();
		initTabs(savedInstanceState);
		
		// The saved page is read here as well, because onRestoreInstanceState runs only after
		// onCreate, and the pager and radio group are positioned below.
		if (savedInstanceState!=null) {
			currentPage = savedInstanceState.getInt("currentPagePosition");
		}
		viewPager.setCurrentItem(currentPage, true);
		tabRadioGroup.check(currentPage);
		findViewById(R.id.recomLogoView).setVisibility(View.GONE);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLogger.log("MainActivity_RadioTab", "onDestroy");
		BaseSherlockActivity.activities.remove(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press (repeats excluded) is always consumed. It hides the menu button if
		// that is visible, otherwise closes an open sliding menu, and otherwise shows the exit
		// dialog.
		if (keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
			if(keyCode==KeyEvent.KEYCODE_BACK && menuButton.getVisibility()==View.VISIBLE){
				menuButton.setVisibility(View.GONE);
			}else if (slidingMenu.isMenuShowing()) {	// Check whether MenuFragment is shown
				slidingMenu.showContent();
			}else {
				exitDialog.show();
			}
			return true;				
		}else if(keyCode==KeyEvent.KEYCODE_MENU){
			// The menu key toggles the menu button. Hiding it is consumed, and showing it is
			// consumed only while the sliding menu is open; otherwise the key falls through to
			// super.
			if (menuButton.getVisibility()==View.VISIBLE) {
				menuButton.setVisibility(View.GONE);
				return true;
			}else {
				menuButton.setVisibility(View.VISIBLE);	
				menuButton.bringToFront();
				if (slidingMenu.isMenuShowing()) {		// Check whether sldingMenu is visible
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AppLogger.verbose("testtab", "testtab intent == " + intent);
		// Replaces the stored intent so later getIntent calls, including the one in logIntent, see
		// the newest one.
		setIntent(intent);
		logIntent();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AppLogger.log("MainActivity_RadioTab", "onPause");
		Analytics.onPause(this);
	}
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// Runs after onStart and before onResume, which applies indicatorLeft while
			// restoredFromState is set.
			currentPage = savedInstanceState.getInt("currentPagePosition");
			indicatorLeft = savedInstanceState.getInt("currentIndicatorLeft");
			restoredFromState = true;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		AppLogger.log("MainActivity_RadioTab", "onResume");
		Analytics.onResume(this);
		isStopped = false;
		// Simple mode has no indicator (initTabs returns before indicatorParams is set).
		if (restoredFromState && indicatorParams != null) {
			indicatorParams.leftMargin = indicatorLeft;
			indicatorImage.setLayoutParams(indicatorParams);
			restoredFromState = false;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onCreate and onRestoreInstanceState.
		outState.putInt("currentPagePosition", currentPage);
		outState.putInt("currentIndicatorLeft", indicatorLeft);
	}
	@Override
	protected void onStop() {
		super.onStop();
		isStopped = true;
	}

}
