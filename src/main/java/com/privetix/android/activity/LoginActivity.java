/*
 * Shows a login form, validates the account and password, and posts them with the password
 * MD5-hashed while a loading dialog that cannot be canceled stays on screen. LoginResponseHandler
 * receives the reply and is given this activity and the credentials. handleLoginResult has two
 * paths: it either starts UserExtraInfoService and finishes with result code 6000, or it fetches
 * user data through UserDataResponseHandler. Web views opened from qqLoginLayout or the
 * forgot-password link can return result 103 with credentials to log in again, or result 102 with
 * a ready profile that is written into PrivetixApplication globals. initLoadingDialog must run
 * before any call to login, because setLoading uses loadingDialog directly.
 */
package com.privetix.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.base.BaseSherlockActivity;
import com.privetix.android.entity.UserInfo;
import com.privetix.android.net.HttpClient2;
import com.privetix.android.service.UserExtraInfoService;
import com.privetix.android.util.AppLogger;
import com.privetix.android.util.AppVersionUtils;
import com.privetix.android.util.CookieStore;
import com.privetix.android.util.InputValidator;
import com.privetix.android.util.LoginUtils;
import com.privetix.android.util.Md5Util;
import com.loopj.android.http.RequestParams;
import com.stats.agent.Analytics;

import java.util.HashMap;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.json.JSONObject;

public class LoginActivity extends BaseSherlockActivity implements View.OnClickListener {
	private Button loginButton;
	private ImageButton backButton;
	private LinearLayout qqLoginLayout;
	private TextView forgetPasswordText;
	/**
	 * Read only by handleLoginResult, where it chooses the native-login path or the web-login
	 * path; this file never sets it, so it stays false unless another class in the package changes
	 * it.
	 */
	boolean isLoggedIn = false;
	Dialog loadingDialog;
	EditText accountEdit;
	EditText passwordEdit;

	/**
	 * @param visible	false: cancel dialog 	true : show dialog
	 */
	private void setLoading(boolean visible){
		// loadingDialog must already exist from initLoadingDialog, otherwise this throws a
		// NullPointerException.
		if (visible) {
			loadingDialog.show();
		}else {
			loadingDialog.dismiss();
		}
	}	
	
	private void login(final Context context, String account,String password){
		// The checks run in this order: empty account, account neither all digits nor a valid
		// email, empty password. Only the first failing check shows a toast, and no request is
		// sent; for example "abc" fails the second check, while "12345" with an empty password
		// fails the third.
		if ("".equals(account)) {
			Toast.makeText(this, getString(R.string.text_prompt1), Toast.LENGTH_SHORT).show();
		}else if(!TextUtils.isDigitsOnly(account) && !InputValidator.isValidEmail(account)){
			Toast.makeText(this, getString(R.string.text_account_toast), Toast.LENGTH_SHORT).show();
		}else if ("".equals(password)) {
			Toast.makeText(this, getString(R.string.text_prompt2), Toast.LENGTH_SHORT).show();
		}else {
			// Nothing in this method hides the dialog again, so the response handler has to
			// dismiss it.
			setLoading(true);
			LoginUtils.prepareLogin(this);
			RequestParams loginParams = new RequestParams();
			loginParams.put("user", account);
			// The server receives the digest from Md5Util in place of the typed password.
			String passwordMd5 = Md5Util.md5(password.getBytes());
			loginParams.put("password", passwordMd5);

			// The handler gets the raw password as well as the account, so it can pass both on,
			// for example to recordAccount.
			HttpClient2.post("http://m.gamevideo.example/login.php?action=login&comouterTime=1&keeplogin=1", loginParams,
					new LoginResponseHandler(this, context, account, password));
		}
	}
	
	private void initActionBar() {
		View headerView = LayoutInflater.from(this).inflate(R.layout.layout_normal_head_bar, null);
		backButton = (ImageButton) headerView.findViewById(R.id.ic_back_imagebutton);
		((TextView)headerView.findViewById(R.id.title)).setText(getString(R.string.text_login));
		backButton.setOnClickListener(this);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(headerView);
	}
	
	private void initViews(){
		accountEdit = (EditText) findViewById(R.id.loginEmailEditText);
		passwordEdit = (EditText) findViewById(R.id.loginPwdEditText);
		loginButton = (Button) findViewById(R.id.loginButton);
		qqLoginLayout = (LinearLayout) findViewById(R.id.qqLoginLayout);
		forgetPasswordText = (TextView) findViewById(R.id.forgetPwdText);
	}
	
	private void bindClickListeners(){
		accountEdit.setOnClickListener(this);
		passwordEdit.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		qqLoginLayout.setOnClickListener(this);
		forgetPasswordText.setOnClickListener(this);
	}
	
	/**
	 * Scans the HTTP client's cookies for the first one named "wvp" and returns the last character
	 * of its value as a one-character string. A value ending in "3" gives "3"; if no such cookie
	 * exists the result is "0".
	 */
	protected String getWvpValue(Context context){
		String wvpValue = "0";
		List<Cookie> cookies = HttpClient2.getCookies();
		for (Cookie cookie : cookies) {
			if (cookie.getName().equals("wvp")) {	
				String cookieValue = cookie.getValue();
				// last character of the wvp cookie value
				wvpValue = "" + cookieValue.charAt(cookieValue.length()-1);
				break;
			}
		}
		return wvpValue;
	}
	
	void initLoadingDialog(){
		// Making the dialog non-cancelable means the back key cannot close it while a request is
		// in flight.
		loadingDialog = new Dialog(this, R.style.style_no_title_no_shadow);
		View view = View.inflate(this, R.layout.layout_normal_dialog, null);
		loadingDialog.setContentView(view);
		loadingDialog.setCancelable(false);
	}
	
	/**
	 * Persists the whole current cookie list of the HTTP client, keyed by the wvp value passed in.
	 */
	protected void saveCookie(Context context,String wvp){
		// save cookie
		CookieStore.saveCookies(context,wvp,HttpClient2.getCookies());
	}

	
	protected void recordAccount(Context context, String account, String password) {
		Log.i("LoginActivity", "recordAccountToSharePre");
		// Writes to the preferences file named after the package; commit() writes synchronously on
		// the calling thread, and last_login_time is in epoch milliseconds.
		context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).edit()
			.putString("login_account", account)
			.putString("login_password", password)
			.putBoolean("is_logined_last_time", true)
			.putLong("last_login_time", System.currentTimeMillis())
			.commit();
	}	
	
	/**
	 * once login success(from the web or normal),use this method to handle following business logic.
	 */
	protected void handleLoginResult(Context context,final String nickName,String bid,final String vipLevel) {
		//handle login result directly from the native login 
		if (isLoggedIn) {
			// Native path: the profile is handed to UserExtraInfoService, and the caller receives
			// result code 6000 with extra "code" 6001 before this activity closes.
			Intent intent = new Intent(context, UserExtraInfoService.class);
			intent.putExtra("nickName", nickName);
			intent.putExtra("bid", bid);
			intent.putExtra("vipLevel", vipLevel);
			context.startService(intent);
			
			Intent dataIntent = new Intent();
			dataIntent.putExtra("code", 6001);
			setResult(6000, dataIntent);
			Toast.makeText(this, R.string.text_login_success, Toast.LENGTH_SHORT).show();
			finish();
		}else {
			//handle login result jumping from web 
			String url = "http://www.gamevideo.example/mobile/apps/home_action-numdata_bid-" + bid + "_appver-a" + AppVersionUtils.getVersionName(context) + ".html";
			HttpClient2.get(url, null, new UserDataResponseHandler(this));
		}
	}	

	void reportLogin() {
		HashMap<String,String> map = new HashMap<String, String>();
		// Reads PrivetixApplication.userInfo, so userInfo has to be set before this is called.
		map.put("bid", PrivetixApplication.userInfo.bid);
		map.put("divice_id", AppVersionUtils.getDeviceId(this));
		Analytics.onEvent(this, "LOGIN",map);
	}

	/**
	 * Deal with login result from QQ login (webView)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Result 103 carries credentials under "email" and "passWord", and they go through the
		// same validation and request as the form.
		if(resultCode == 103){
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String account = bundle.getString("email");
				String password = bundle.getString("passWord");
				login(this, account, password);
			}
		}else if(resultCode == 102){
			Log.e("LoginActivity", "RESULT_CODE_FROM_WEBVIEW_NORMAL_ACTIVITY");
			Bundle bundle = intent.getExtras();
			// Result 102 builds a fresh UserInfo from an empty JSON object, fills in bid and
			// nickName, and flags loginPending. Because isLoggedIn is false here unless changed
			// elsewhere, handleLoginResult takes the web path.
			if (bundle != null) {
				final String nickName = bundle.getString("nickName");
				final String bid = bundle.getString("bid");
				PrivetixApplication.vipLevel = bundle.getString("vipLevel");
				PrivetixApplication.userInfo = new UserInfo(new JSONObject());
				PrivetixApplication.userInfo.bid=bid;
				PrivetixApplication.userInfo.nickName=nickName;
				PrivetixApplication.loginPending = true;
				handleLoginResult(this, nickName, bid, PrivetixApplication.vipLevel);
			}
		}
	}
	
	@Override
	public void onClick(View clickedView) {
		Intent intent = null;
		switch (clickedView.getId()) {
		case R.id.ic_back_imagebutton:
			finish();
			break;
		case R.id.loginButton:
			// Both values are trimmed, so a password made only of spaces counts as empty.
			String account = accountEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			login(this,account,password);
			break;
		case R.id.qqLoginLayout:
			intent = new Intent(this,WebViewActivity.class);
			intent.putExtra("baseUrl", "http://m.gamevideo.example/login.php?action=todirect&refURL=http://m.gamevideo.example/mobile/login.php?action=qqstatus");
			intent.putExtra("title", getString(R.string.text_login_with_qq_account));
			// Both web views use request code 201; onActivityResult tells their results apart only
			// by result code.
			startActivityForResult(intent,201);
			break;
		case R.id.forgetPwdText:
			intent = new Intent(this,WebViewActivity.class);
			intent.putExtra("baseUrl", "http://www.gamevideo.example/getpass.php?from=android&privetixMobile=android");
			intent.putExtra("title", getString(R.string.found_password));
			startActivityForResult(intent,201);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasCustomPage = false;
		pageName = "LoginActivity";
		
		// Cookie storage is initialized before any view or request can touch cookies.
		CookieStore.init(this);
		
		View view = View.inflate(this, R.layout.layout_login, null);
		addViewToRoot(view);
		
		initViews();
		initActionBar();
		bindClickListeners();
		
		view.findViewById(R.id.login_view).setOnClickListener(new LoginViewClickListener(this));
		
		initLoadingDialog();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppLogger.log("LoginActivity", "onPause");
	}
	@Override
	protected void onResume() {
		super.onResume();
		AppLogger.log("LoginActivity", "onResume");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
