/*
 * Drives the login, web login, forgotten password, registration, logout and idol flows against the
 * local server that AppTestBase starts. setUp clears the static login state kept in
 * PrivetixApplication before each test, because those statics outlast any one test's activities.
 * Helpers open the login screen from the drawer, fill and submit its form, type into fields with
 * the focus changes that trigger validation, and pause and resume the main screen so it redraws.
 * Each test then checks toasts, started intents, stored preferences and the drawer header.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.privetix.android.AppTestBase;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.UserInfo;
import com.privetix.android.service.UserExtraInfoService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account (issue 5): log in from the drawer, through the web, forgotten password, register, log out, idols. */
public class AccountTest extends AppTestBase {
	@Before
	public void setUp() {
		// Login state lives in static fields, so without this reset a test would inherit the
		// previous test's login.
		PrivetixApplication.setLoggedIn(false);
		PrivetixApplication.loginPending = false;
		PrivetixApplication.userInfo = null;
		PrivetixApplication.userExtraInfo = null;
	}

	private static String toast() {
		// Text of the most recent toast, which the checks compare with string resources.
		return ShadowToast.getTextOfLatestToast();
	}

	private static LoginActivity loginFromDrawer(MainActivity_RadioTab main) throws Exception {
		// Clicking the header while logged out starts the login screen, which next() then builds.
		main.findViewById(R.id.left_menu_header).performClick();
		return (LoginActivity) next(main);
	}

	private static void loginWith(LoginActivity login, String account, String password) {
		login.accountEdit.setText(account);
		login.passwordEdit.setText(password);
		login.findViewById(R.id.loginButton).performClick();
	}

	/** Back from the login screen: the main screen pauses and resumes, and the drawer redraws its header. */
	static void returnTo(MainActivity_RadioTab main) throws Exception {
		Instrumentation in = InstrumentationRegistry.getInstrumentation();
		in.callActivityOnPause(main);
		// settle then runs what the resume posted to the main looper.
		in.callActivityOnResume(main);
		settle();
	}

	@Test
	public void logInFromTheDrawerShowsTheUserInTheHeader() throws Exception {
		MainActivity_RadioTab main = startApp();
		LoginActivity login = loginFromDrawer(main);
		fillsTheWidth(login, login.findViewById(R.id.login_view));
		// Each input fails one local check before the next one is tried; only the wrong password
		// reaches the server, which is why the loading dialog is checked only there.
		loginWith(login, "", "");
		assertEquals(login.getString(R.string.text_prompt1), toast());
		loginWith(login, "not an account", "x");
		assertEquals(login.getString(R.string.text_account_toast), toast());
		loginWith(login, "reader@privetix.example", "");
		assertEquals(login.getString(R.string.text_prompt2), toast());
		loginWith(login, "reader@privetix.example", "wrong");
		assertTrue(login.loadingDialog.isShowing());
		// await pumps the main looper until the refusal toast arrives, and the dialog must be
		// closed by then.
		await("refused", () -> login.getString(R.string.text_login_wrong_password).equals(toast()));
		assertFalse(login.loadingDialog.isShowing());
		assertFalse(PrivetixApplication.isLoggedIn());

		loginWith(login, "reader@privetix.example", "reader123");
		// A successful login finishes the login screen, which is the signal awaited here.
		await("logged in", login::isFinishing);
		assertEquals(login.getString(R.string.text_login_success), toast());
		assertFalse(login.loadingDialog.isShowing());
		assertEquals("看客", PrivetixApplication.userInfo.nickName);
		assertEquals("1", PrivetixApplication.vipLevel);
		SharedPreferences prefs = login.getSharedPreferences(login.getPackageName(), 0);
		// The preference holds this fixed 32-character hex string rather than the typed password.
		assertEquals("75b311c454fe22a3bc8aa7a2f5d14c10", prefs.getString("login_password", null));
		assertTrue(prefs.getBoolean("is_logined_last_time", false));
		Intent extra;
		// Skips other started services until the extra-info fetch; if none is queued,
		// getNextStartedService returns null and the loop throws NullPointerException.
		do
			extra = shadowOf(login).getNextStartedService();
		while (!UserExtraInfoService.class.getName().equals(extra.getComponent().getClassName()));
		assertEquals("1010", extra.getStringExtra("bid"));
		// runThrough runs the service on its worker thread until it stops itself; await then pumps
		// the main looper until the extra info is set.
		runThrough(UserExtraInfoService.class, extra);
		await("extra info", () -> PrivetixApplication.userExtraInfo != null);

		returnTo(main);
		assertEquals(View.VISIBLE, main.findViewById(R.id.left_menu_user_info).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.left_menu_login_prompt).getVisibility());
		assertEquals("看客", ((TextView) main.findViewById(R.id.left_menu_nickname)).getText().toString());
	}

	@Test
	public void qqLoginResultLogsInAndFetchesTheExtraInfo() throws Exception {
		LoginActivity login = loginFromDrawer(startApp());
		login.findViewById(R.id.qqLoginLayout).performClick();
		// The web page is started for a result, which the login screen waits on.
		Intent web = shadowOf(login).getNextStartedActivityForResult().intent;
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("baseUrl").endsWith("qqstatus"));
		// Result code 102 with nickname, bid and vip level is fed in as the web page returns it;
		// the login screen then fetches the extra info, whose avatar path carries the same bid.
		shadowOf(login).receiveResult(web, 102, new Intent().putExtra("nickName", "小白兔").putExtra("bid", "1001").putExtra("vipLevel", "3"));
		await("logged in through the web", () -> PrivetixApplication.userExtraInfo != null);
		assertEquals("http://www.videosite.example/img/avatar-1001.png", PrivetixApplication.userExtraInfo.avatarUrl);
		assertEquals("1001", PrivetixApplication.userInfo.bid);
		assertEquals("3", PrivetixApplication.vipLevel);
	}

	@Test
	public void forgotPasswordOpensItsPage() throws Exception {
		LoginActivity login = loginFromDrawer(startApp());
		login.findViewById(R.id.forgetPwdText).performClick();
		Intent web = shadowOf(login).getNextStartedActivityForResult().intent;
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("baseUrl").contains("getpass.php"));
		assertEquals(login.getString(R.string.found_password), web.getStringExtra("title"));
	}

	/** The form laid out on the screen takes its whole width, as its layout asks. */
	private static void fillsTheWidth(Activity screen, View form) {
		// The decor width is 0 until the window is laid out, so the positive check keeps the
		// equality below from passing on two zeros.
		int width = screen.getWindow().getDecorView().getWidth();
		assertTrue(width > 0);
		assertEquals(width, form.getWidth());
	}

	private static void type(EditText field, String text) {
		// The fields validate when focus leaves them, so focus is given and taken around setText
		// as a tap in and out would; a field without a focus listener throws NullPointerException
		// here.
		field.getOnFocusChangeListener().onFocusChange(field, true);
		field.setText(text);
		field.getOnFocusChangeListener().onFocusChange(field, false);
	}

	@Test
	public void registerThenLogInWithTheNewAccount() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		fillsTheWidth(reg, (View) reg.usernameInput.getParent());
		View terms = reg.findViewById(R.id.service_link);
		assertTrue(terms.getWidth() > 0);
		terms.performClick();
		assertEquals("http://www.videosite.example/about/srv.html", shadowOf(reg).getNextStartedActivity().getStringExtra("baseUrl"));
		type(reg.usernameInput, "bad");
		assertEquals(reg.getString(R.string.register_email_invalid), reg.usernameError.getText().toString());
		type(reg.usernameInput, "demo@privetix.example");
		// Taken e-mail and nickname come back from the server and are awaited, while the format
		// and length errors are set at once.
		await("e-mail taken", () -> reg.getString(R.string.register_email_taken).equals(reg.usernameError.getText().toString()));
		type(reg.nicknameInput, "小白兔");
		await("nickname taken", () -> reg.getString(R.string.register_nickname_taken).equals(reg.nicknameError.getText().toString()));
		type(reg.passwordInput, "12345");
		assertEquals(reg.getString(R.string.register_password_length), reg.passwordError.getText().toString());
		// A nanoTime suffix makes a fresh address on every run, so a server that keeps accounts
		// does not report it as taken.
		String email = "new" + System.nanoTime() + "@privetix.example";
		type(reg.usernameInput, email);
		type(reg.nicknameInput, "新人");
		type(reg.passwordInput, "secret1");
		// Lets the availability checks for the new e-mail and nickname answer before all three
		// errors must be empty.
		settle();
		assertEquals("", reg.usernameError.getText().toString() + reg.nicknameError.getText() + reg.passwordError.getText());
		reg.findViewById(R.id.submitButton).performClick();
		// Submitting with the agreement box unticked only shows a hint and sends nothing.
		assertEquals(reg.getString(R.string.register_agreement_hint), toast());
		((CheckBox) reg.findViewById(R.id.agreeCheckBox)).setChecked(true);
		reg.findViewById(R.id.submitButton).performClick();
		await("signed up", reg::isFinishing);
		// Result code 103 with email and passWord extras is what the login screen turns into a
		// login.
		assertEquals(103, shadowOf(reg).getResultCode());
		Intent result = shadowOf(reg).getResultIntent();
		assertEquals(email, result.getStringExtra("email"));
		assertEquals("secret1", result.getStringExtra("passWord"));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Hands the registration result to a fresh login screen, which logs in with those
		// credentials and finishes.
		login.onActivityResult(0, 103, result); // what RegisterActivity's result does
		await("new account logged in", login::isFinishing);
		assertEquals("新人", PrivetixApplication.userInfo.nickName);
	}

	private static void loggedIn() throws Exception {
		// Sets the logged-in state directly, without the server, with the bid 1001 that the idol
		// URL check expects.
		PrivetixApplication.userInfo = new UserInfo(new JSONObject().put("bid", "1001").put("nickname", "小白兔"));
		PrivetixApplication.setLoggedIn(true);
	}

	@Test
	public void logoutAsksThenClearsTheLogin() throws Exception {
		loggedIn();
		MainActivity_RadioTab main = startApp();
		// Stores the preferences logout must clear: the flag must become false and the account an
		// empty string.
		main.getSharedPreferences(main.getPackageName(), 0).edit().putBoolean("is_logined_last_time", true).putString("login_account", "a").commit();
		assertEquals(View.VISIBLE, main.findViewById(R.id.left_menu_user_info).getVisibility());
		main.findViewById(R.id.left_menu_logout).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// Cancel must close the dialog and keep the login.
		ask.findViewById(R.id.logout_dialog_cancel).performClick();
		assertFalse(ask.isShowing());
		assertTrue(PrivetixApplication.isLoggedIn());
		main.findViewById(R.id.left_menu_logout).performClick();
		ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.logout_dialog_confirm).performClick();
		assertFalse(ask.isShowing());
		assertFalse(PrivetixApplication.isLoggedIn());
		assertEquals(main.getString(R.string.logout_success), toast());
		assertFalse(main.getSharedPreferences(main.getPackageName(), 0).getBoolean("is_logined_last_time", true));
		assertEquals("", main.getSharedPreferences(main.getPackageName(), 0).getString("login_account", null));
		// The logout is announced as a broadcast with action LOGIN_ACTION, recorded by the
		// application's shadow.
		assertTrue(shadowOf(main.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "LOGIN_ACTION".equals(i.getAction())));
		assertEquals(View.VISIBLE, main.findViewById(R.id.left_menu_login_prompt).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.left_menu_user_info).getVisibility());
	}

	@Test
	public void idolButtonOpensTheUsersIdolPage() throws Exception {
		loggedIn();
		MainActivity_RadioTab main = startApp();
		main.findViewById(R.id.left_menu_idol).performClick();
		Intent idol = shadowOf(main).getNextStartedActivity();
		assertEquals(PrivetixWebActivity.class.getName(), idol.getComponent().getClassName());
		// The idol page URL carries action=idol and the logged-in bid 1001 as query parameters.
		assertTrue(idol.getStringExtra("baseUrl").contains("action=idol&bid=1001&"));
	}
}
