/*
 * Side-menu list fragment that shows a user header, a short settings menu and a list of ChoutiInfo
 * entries from AdController. onCreate reads menu names and URLs from the arguments. onCreateView
 * inflates the layout and wires up the header and the menu. onActivityCreated then fills the main
 * list, so listView already exists when its listener is attached. The header shows either the
 * logged-in user's nickname and avatar or a login prompt, and is redrawn on resume, after a
 * delayed message and after logout.
 */
package com.privetix.android.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privetix.android.R;
import com.privetix.android.action.LoginPromptListener;
import com.privetix.android.activity.GameActivity;
import com.privetix.android.activity.PrivetixWebActivity;
import com.privetix.android.ad.AdController;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.cache.ImageLoader;
import com.privetix.android.entity.ChoutiInfo;
import com.privetix.android.util.AppFlags;
import com.privetix.android.util.AppLogger;
import com.privetix.android.util.DisplayUtils;
import com.privetix.android.util.ErrorUtils;
import com.stats.agent.Analytics;

import java.util.ArrayList;

public class SlidingMenuListFragment extends ListFragment
{
  private ListView listView;
  /**
   * Labels rebuilt by refreshMenuItems; the list holds either the settings label alone or nothing.
   */
  ArrayList menuItems = new ArrayList();
  private ListView menuListView;
  private AdapterView.OnItemClickListener itemClickListener = new LeftMenuItemClickListener(this);
  View headerView = null;
  ImageView avatarView = null;
  TextView loginPromptView = null;
  TextView nicknameView = null;
  Button logoutButton = null;
  Button idolButton = null;
  LinearLayout userInfoLayout = null;

  /**
   * Created at field initialization and bound to that thread's Looper; every message it receives
   * calls refreshUserInfo.
   */
  Handler refreshHandler = new RefreshHandler(this);
  /**
   * Both arrays are filled from the arguments in onCreate.
   */
  String[] slidingMenuNames;
  String[] slidingMenuUrls;

  private void initMenuList(View view)
  {
    refreshMenuItems();
    this.menuListView = ((ListView)view.findViewById(R.id.left_menu_list));
    this.menuListView.setOnItemClickListener(this.itemClickListener);
    this.menuListView.setAdapter(new LeftMenuAdapter(this));
  }

  private void initHeader(View view)
  {
    this.headerView = view.findViewById(R.id.left_menu_header);
    this.userInfoLayout = ((LinearLayout)this.headerView.findViewById(R.id.left_menu_user_info));
    this.avatarView = ((ImageView)this.headerView.findViewById(R.id.left_menu_avatar));
    this.loginPromptView = ((TextView)this.headerView.findViewById(R.id.left_menu_login_prompt));
    this.nicknameView = ((TextView)this.headerView.findViewById(R.id.left_menu_nickname));
    this.idolButton = ((Button)this.headerView.findViewById(R.id.left_menu_idol));
    this.logoutButton = ((Button)this.headerView.findViewById(R.id.left_menu_logout));
    this.logoutButton.setTextColor(-120320);
    this.idolButton.setOnClickListener(new IdolClickListener(this));
    this.logoutButton.setOnClickListener(new LogoutClickListener(this));
    // Must come after all the lookups above, because refreshUserInfo touches headerView,
    // loginPromptView, userInfoLayout, nicknameView and avatarView.
    refreshUserInfo();
  }

  private void initViews(View view)
  {
    // The header goes first; listView is looked up last and used later in onActivityCreated.
    initHeader(view);
    initMenuList(view);
    // android.R.id.list is the id ListFragment expects for its list view.
    this.listView = ((ListView)view.findViewById(android.R.id.list));
    this.listView.setVerticalScrollBarEnabled(false);
  }

  private void refreshMenuItems()
  {
    this.menuItems.clear();
    // When AppFlags.menuItemHidden is true, the menu stays empty.
    if (!AppFlags.menuItemHidden)
      this.menuItems.add(getActivity().getResources().getString(R.string.settings));
  }

  protected void clearLoginInfo(Context context)
  {
    Log.e("SlidingMenuListFragment", "clearAccountInSharePre");
    // Uses the preferences file named after the package; commit writes synchronously.
    SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
    editor.putBoolean("is_logined_last_time", false);
    // Empty strings and 0 overwrite the stored account, password and last login time instead of
    // removing the keys.
    editor.putString("login_account", "").putString("login_password", "").putLong("last_login_time", 0L).commit();
  }

  protected void openChoutiFile(ChoutiInfo choutiInfo)
  {
    // Launches the app when its package is installed; otherwise it starts a download of
    // downloadUrl under the entry's name.
    if (DisplayUtils.isAppInstalled(getActivity(), choutiInfo.packageName))
    {
      DisplayUtils.launchApp(getActivity(), choutiInfo.packageName);
      return;
    }
    ErrorUtils.startDownload(getActivity(), choutiInfo.downloadUrl, choutiInfo.name, "\u540e\u53f0\u6ca1\u8fd4\u56de\u6587\u4ef6\u5927\u5c0f");
  }

  protected void openGameActivity(ChoutiInfo choutiInfo)
  {
    Intent intent = new Intent(getActivity(), GameActivity.class);
    // Passing the object as an extra requires ChoutiInfo to be Parcelable or Serializable.
    intent.putExtra("choutiInfo", choutiInfo);
    startActivity(intent);
  }

  protected void openIdolPage()
  {
    FragmentActivity activity = getActivity();
    // Requires PrivetixApplication.userInfo to be non-null. The current time in milliseconds is
    // appended, so repeated opens give different URLs.
    String url = "http://m.video-portal.example/mobile/home.php?action=idol&bid=" + PrivetixApplication.userInfo.bid + "&from=android&aipaiMobile=1&t=" + System.currentTimeMillis();
    Intent intent = new Intent(activity, PrivetixWebActivity.class);
    intent.putExtra("baseUrl", url);
    startActivity(intent);
  }

  protected void showLogoutDialog()
  {
    Dialog dialog = new Dialog(getActivity(), R.style.logout_dialog_style);
    View view = View.inflate(getActivity(), R.layout.dialog_logout, null);
    view.setBackgroundResource(R.drawable.logout_dialog_bg);
    // Cancel only closes the dialog; confirm logs out through LogoutConfirmListener, which also
    // dismisses it.
    view.findViewById(R.id.logout_dialog_cancel).setOnClickListener(new DismissDialogListener(this, dialog));
    view.findViewById(R.id.logout_dialog_confirm).setOnClickListener(new LogoutConfirmListener(this, dialog));
    dialog.setContentView(view);
    // The back key also closes the dialog without logging out.
    dialog.setCancelable(true);
    dialog.show();
  }

  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    AppLogger.log("SlidingMenuListFragment", "onActivityCreated");
    // Skips setup when the fragment is detached, since getActivity could then be null.
    if (isAdded())
    {
      ChoutiListAdapter adapter = new ChoutiListAdapter(this, getActivity());
      // Entries are copied one by one from AdController's choutis list as it stands when the
      // activity is created.
      for (int i = 0; i < AdController.getInstance().choutis.size(); i++)
        adapter.add((ChoutiInfo) AdController.getInstance().choutis.get(i));
      setListAdapter(adapter);
      // listView was assigned in onCreateView, which runs before this callback.
      this.listView.setOnItemClickListener(new ChoutiItemClickListener(this));
    }
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    AppLogger.log("SlidingMenuListFragment", "onCreate");
    // The fragment must be created with an arguments Bundle; otherwise getArguments is null and
    // the next line throws.
    Bundle arguments = getArguments();
    this.slidingMenuNames = arguments.getStringArray("slidingMenuName");
    this.slidingMenuUrls = arguments.getStringArray("slidingMenuUrl");
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Inflated with a null parent, so the root's XML layout params are not resolved against the
    // container.
    View view = inflater.inflate(R.layout.fragment_sliding_menu, null);
    initViews(view);
    return view;
  }

  public void onPause()
  {
    super.onPause();
    // Paired with the Analytics.onPageStart call in onResume, using the same string resource.
    Analytics.onPageEnd(getResources().getString(R.string.left_menu_page_name));
  }

  public void onResume()
  {
    super.onResume();
    Analytics.onPageStart(getResources().getString(R.string.left_menu_page_name));
    // If userExtraInfo is still null, message 111 makes RefreshHandler redraw the header once
    // after 3000 ms, with no further retries.
    refreshUserInfo();
    // Extra user info not loaded yet: refresh the header again a little later
    if (PrivetixApplication.userExtraInfo == null)
      this.refreshHandler.sendEmptyMessageDelayed(111, 3000L);
  }

  public void onSaveInstanceState(Bundle savedInstanceState)
  {
    super.onSaveInstanceState(savedInstanceState);
  }

  /**
   * Switches the header between its logged-in and logged-out layouts; initHeader must have run
   * first.
   */
  final void refreshUserInfo()
  {
    if (PrivetixApplication.isLoggedIn())
    {
      // Removes the login-prompt listener that the logged-out branch may have attached.
      this.headerView.setOnClickListener(null);
      this.loginPromptView.setVisibility(View.GONE);
      this.userInfoLayout.setVisibility(View.VISIBLE);
      this.nicknameView.setText(PrivetixApplication.userInfo.nickName);
      ImageLoader imageLoader = PrivetixApplication.getInstance().imageLoader;
      // If userExtraInfo is null, the NullPointerException is caught here and the avatar URL from
      // userInfo is used instead.
      try
      {
        imageLoader.displayImage(PrivetixApplication.userExtraInfo.avatarUrl, this.avatarView, R.drawable.default_avatar);
      }
      catch (Exception e)
      {
        imageLoader.displayImage(PrivetixApplication.userInfo.avatarUrl, this.avatarView, R.drawable.default_avatar);
      }
    }
    else
    {
      this.loginPromptView.setVisibility(View.VISIBLE);
      this.userInfoLayout.setVisibility(View.GONE);
      // A new LoginPromptListener is attached each time this branch runs.
      this.headerView.setOnClickListener(new LoginPromptListener(getActivity()));
      // Clears any avatar left over from an earlier logged-in draw.
      this.avatarView.setImageResource(R.drawable.default_avatar);
    }
  }
}
