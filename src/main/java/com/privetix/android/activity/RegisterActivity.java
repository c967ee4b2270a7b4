/*
 * Shows a sign-up form with username, password and nickname fields, checks it on the device and
 * sends it to the server as one JSON "metadata" query parameter. onCreate adds the form to the
 * page, finds the views, attaches a focus listener to each input and builds the action bar.
 * validateInput blocks submission while any field is empty, while any of the three error labels
 * has text, or while the agreement box is unchecked. The nickname check, the email check and the
 * final sign-up request each pass their response to a separate handler object that is given this
 * activity.
 */
package com.privetix.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.BaseSherlockActivity;
import com.privetix.android.net.HttpClient2;
import com.privetix.android.util.ActivityLauncher;
import com.privetix.android.util.AppLogger;
import com.privetix.android.util.Md5Util;
import com.privetix.android.util.UiUtils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseSherlockActivity implements OnClickListener{

	private ImageButton backButton;
	EditText usernameInput,passwordInput,nicknameInput;
	TextView usernameError,passwordError,nicknameError;
	private Button submitButton;
	private CheckBox agreeCheckBox;
	private TextView serviceLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasCustomPage = false;
		pageName = "RegisterActivity";
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View panel = inflater.inflate(R.layout.activity_register, null);
		// R.id.baseLayout must already be in the content view once super.onCreate returns;
		// otherwise findViewById yields null and addView throws.
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.baseLayout);
		layout.addView(panel, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		// initViews must run before bindListeners, which dereferences the fields it fills.
		// initActionBar creates backButton separately, and the back case in onClick depends on it.
		initViews();
		bindListeners();
		initActionBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLogger.log("RegisterActivity", "onResume");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppLogger.log("RegisterActivity", "onPause");
	}

	private void initActionBar(){
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.layout_search_input, null);
		backButton = (ImageButton)v.findViewById(R.id.backButton);

		TextView title = (TextView) v.findViewById(R.id.title);
		title.setText(getString(R.string.registe));

		backButton.setOnClickListener(this);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(v);

	}


	private void initViews(){
		usernameInput = (EditText) findViewById(R.id.username);
		passwordInput = (EditText) findViewById(R.id.password);
		nicknameInput = (EditText) findViewById(R.id.nickname);
		usernameError = (TextView)findViewById(R.id.username_error);
		passwordError = (TextView)findViewById(R.id.password_error);
		nicknameError = (TextView)findViewById(R.id.nickname_error);
		submitButton = (Button) findViewById(R.id.submitButton);
		agreeCheckBox = (CheckBox) findViewById(R.id.agreeCheckBox);
		serviceLink = (TextView) findViewById(R.id.service_link);
	}

	// Hashes the salted login, swaps a few characters of the result and hashes it again.
	private String buildLoginKey(String login){
		// The login is joined with a fixed suffix before the first hash, so the same login always
		// yields the same key.
		String hash = Md5Util.md5((login + "SIGNUP_KEY_SALT").getBytes());
		StringBuilder sb = new StringBuilder();
		sb.append(hash);
		// The swaps below touch indices up to 30, so the combined string must be at least 31
		// characters long or an ArrayIndexOutOfBoundsException follows.
		sb.append("10");

		// There are three fixed pair swaps: index 1 with 5, 2 with 30, and 15 with 3. For a string
		// starting "abcdef", 'b' at 1 and 'f' at 5 trade places first.
		char[] charArray = sb.toString().toCharArray();
		char c = charArray[1];
		charArray[1] = charArray[5];
		charArray[5] = c;
		c = charArray[2];
		charArray[2] = charArray[30];
		charArray[30] = c;
		c = charArray[15];
		charArray[15] = charArray[3];
		charArray[3] = c;
		String swapped = new String(charArray);
		// Both hashes call getBytes() with the platform default charset, so the key for a
		// non-ASCII login depends on that charset.
		return Md5Util.md5(swapped.getBytes());
	}

	private void bindListeners(){
		submitButton.setOnClickListener(this);
		serviceLink.setOnClickListener(this);
		// Each input gets its own listener object built with this activity. Nothing in this class
		// writes the error labels that validateInput reads.
		usernameInput.setOnFocusChangeListener(new RegisterUsernameFocusListener(this));
		passwordInput.setOnFocusChangeListener(new RegisterPasswordFocusListener(this));
		nicknameInput.setOnFocusChangeListener(new RegisterNicknameFocusListener(this));
	}

	private void submit() {
		// The keyboard is hidden before validation, so it closes even when a toast reports an
		// error.
		UiUtils.hideSoftInput(this);
		if(!validateInput()){
			return;
		}
		// Values are trimmed exactly as in validateInput, so what was checked is what gets sent.
		String username = usernameInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		String nickname = nicknameInput.getText().toString().trim();

		JSONObject body= new JSONObject();
		try {
			body.put("type", "10");
			body.put("nickname", nickname);
			// Only the MD5 of the trimmed password goes into the body, and the key field is
			// derived from the username alone.
			body.put("password", Md5Util.md5(password.getBytes()));
			body.put("login", username);
			body.put("key", buildLoginKey(username));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The whole JSON body travels as the single "metadata" parameter of a GET request.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams("metadata", body.toString());
		String url = "http://www.videosite.example/api/mobile.php?action=signup";
		AppLogger.log("RegisterActivity", url);
		// The handler receives the username and the trimmed plain password, not its hash.
		HttpClient2.get(url, params, new RegisterSubmitHandler(this, username, password));
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, which is the only one toasted:
	 * empty username, password, nickname, then non-empty error labels in that order, then the
	 * agreement box. For example, an empty password together with a username error shows only the
	 * password prompt.
	 */
	private boolean validateInput() {
		String username = usernameInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		String nickname = nicknameInput.getText().toString().trim();
		
		// These local strings shadow the TextView fields, so the labels themselves are reached
		// through this.
		String usernameError = this.usernameError.getText().toString();
		String passwordError = this.passwordError.getText().toString();
		String nicknameError = this.nicknameError.getText().toString();
		
		if(TextUtils.isEmpty(username)){
			Toast.makeText(this, getString(R.string.enter_email), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(TextUtils.isEmpty(password)){
			Toast.makeText(this, getString(R.string.enter_password), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(TextUtils.isEmpty(nickname)){
			Toast.makeText(this, getString(R.string.enter_nickname), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(!TextUtils.isEmpty(usernameError)){
			Toast.makeText(this, usernameError, Toast.LENGTH_SHORT).show();
			return false;
		}
		if(!TextUtils.isEmpty(passwordError)){
			Toast.makeText(this, passwordError, Toast.LENGTH_SHORT).show();
			return false;
		}
		if(!TextUtils.isEmpty(nicknameError)){
			Toast.makeText(this, nicknameError, Toast.LENGTH_SHORT).show();
			return false;
		}
		if(!agreeCheckBox.isChecked()){
			Toast.makeText(this, getString(R.string.register_agreement_hint), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	protected void checkNickname(String nickname) {
		// The JSON is built by hand. JSONObject.quote adds the surrounding quotes and escapes
		// embedded characters, so the nickname a"b becomes "a\"b" and the object stays valid
		// before it is URL-encoded into the query.
		String metadata = "{\"nickname\":"+JSONObject.quote(nickname)+"}";
		metadata = URLEncoder.encode(metadata);
		String url = "http://www.videosite.example/bus/urs/usercheck.php?metadata="
				+ metadata;
		AppLogger.log("RegisterActivity", url);
		HttpClient2.get(url, null, new NicknameCheckHandler(this));
	}

	protected void checkEmail(String email) {
		// This builds the same request shape as checkNickname, but uses the key "email" and its
		// own handler.
		String metadata = "{\"email\":"+JSONObject.quote(email)+"}";
		metadata = URLEncoder.encode(metadata);
		String url = "http://www.videosite.example/bus/urs/usercheck.php?metadata="
				+ metadata;
		AppLogger.log("RegisterActivity", url);
		HttpClient2.get(url, null, new EmailCheckHandler(this));
	}

	@Override
	public void onClick(View v) {
		// Clicks from any view other than the three ids below are ignored.
		switch (v.getId()) {
		case R.id.submitButton:
			submit();
			break;
		case R.id.backButton:
			finish();
			break;
		case R.id.service_link:
			ActivityLauncher.openUrl(this, "http://www.videosite.example/about/srv.html");
			break;
		}
	}


}
