/*
 * Robolectric tests of the settings screen reached from the drawer, its update dialog, the
 * horizontal update screen and the APK download service. Each test sets the installed versionCode
 * in the shadow package manager and opens settings through the drawer. It clicks rows found by
 * their label with row, then checks the dialogs, toasts, started intents and files that result.
 * The @After hook puts the installed code back to 1 after every test, so a test that lowers it
 * does not carry that state into the next one.
 */
package com.privetix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privetix.android.AppTestBase;
import com.privetix.android.R;
import com.privetix.android.service.DownloadFileService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings from the drawer: update check, clear cache, about; the update screen and the APK download (issue 10). */
public class SettingsTest extends AppTestBase {
	/**
	 * Runs after every test. It undoes the versionCode of 0 that the newer-version test sets,
	 * because with code 0 the update check reports version 1.0 as newer.
	 */
	@After
	public void installedVersion() throws Exception {
		setInstalledVersion(1);
	}

	/**
	 * Reads the app's PackageInfo, overwrites versionCode and registers it again with
	 * installPackage. Later package lookups by the app then report this code.
	 */
	private static void setInstalledVersion(int code) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo installed = app.getPackageManager().getPackageInfo("com.privetix.android", 0);
		installed.versionCode = code;
		shadowOf(app.getPackageManager()).installPackage(installed);
	}

	/**
	 * Opens settings the way a user does: it clicks row 0 of the drawer's menu list, then casts
	 * the activity the main screen started.
	 */
	private static MySettingsActivity openSettings() throws Exception {
		MainActivity_RadioTab main = startApp();
		((ListView) main.findViewById(R.id.left_menu_list)).performItemClick(null, 0, 0);
		return (MySettingsActivity) next(main);
	}

	/**
	 * Finds a row by its label string rather than a fixed position, so reordering menuItems does
	 * not break the tests. It returns -1 when the label is not in the list.
	 */
	private static int row(MySettingsActivity settings, int name) {
		return settings.menuItems.indexOf(settings.getString(name));
	}

	@Test
	public void newerVersionShowsTheBadgeAndTheManualCheckOffersTheDownload() throws Exception {
		// With code 0 installed, the server's version counts as newer.
		setInstalledVersion(0);
		MySettingsActivity settings = openSettings();
		ListView list = (ListView) settings.findViewById(R.id.list_my_settings);
		assertEquals(3, list.getAdapter().getCount());
		// The check that runs on opening only fills apkUrl. The next assert checks that it shows
		// no dialog.
		await("silent check found it", () -> settings.apkUrl != null);
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		int update = row(settings, R.string.settings_check_update);
		// Builds the update row's view from the adapter to read its badge directly.
		View badge = list.getAdapter().getView(update, null, list).findViewById(R.id.settings_item_new);
		assertEquals(View.VISIBLE, badge.getVisibility());
		settings.apkUrl = null;
		list.performItemClick(null, update, update);
		await("update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本1.0，是否更新？", ((TextView) dialog.findViewById(R.id.textview_caption)).getText().toString());
		assertEquals("首个版本", ((TextView) dialog.findViewById(R.id.textview_update)).getText().toString().trim());
		// Agreeing starts the download service.
		dialog.findViewById(R.id.txt_agree).performClick();
		Intent download;
		// Earlier started services are skipped until the DownloadFileService intent comes up. If
		// none was started, getNextStartedService returns null and the loop condition throws.
		do
			download = shadowOf(settings).getNextStartedService();
		while (!DownloadFileService.class.getName().equals(download.getComponent().getClassName()));
		assertEquals("http://update.gamebox.example/api/2/apps?format=apk", download.getStringExtra("fileUrl"));
	}

	@Test
	public void manualCheckWithoutUpdateSaysLatest() throws Exception {
		MySettingsActivity settings = openSettings();
		ListView list = (ListView) settings.findViewById(R.id.list_my_settings);
		// Lets the opening check finish first, so the toast awaited below comes from the manual
		// click.
		settle();
		int update = row(settings, R.string.settings_check_update);
		list.performItemClick(null, update, update);
		await("latest toast", () -> settings.getString(R.string.settings_latest_version).equals(ShadowToast.getTextOfLatestToast()));
		// With no newer version, only the toast appears and no dialog.
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void clearCacheEmptiesTheHistoryAndSaysSo() throws Exception {
		MySettingsActivity settings = openSettings();
		// Writes one history row straight through the database manager, so there is something for
		// the clear to remove.
		com.privetix.android.db.VideoInfoDbManager db = new com.privetix.android.db.VideoInfoDbManager(settings);
		com.privetix.android.entity.VideoInfo v = new com.privetix.android.entity.VideoInfo();
		v.id = "5001";
		db.saveVideo(v);
		db.close();
		int common = row(settings, R.string.settings_common);
		((ListView) settings.findViewById(R.id.list_my_settings)).performItemClick(null, common, common);
		// The progress dialog is already showing when the click returns.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// The toast marks the end of the clear; by then the progress dialog must be gone.
		await("cleared", () -> ShadowToast.getTextOfLatestToast() != null);
		assertFalse(progress.isShowing());
		// A fresh manager reads the table after the clear, which must be empty.
		assertTrue(new com.privetix.android.db.VideoInfoDbManager(settings).getAllVideos().isEmpty());
	}

	@Test
	public void aboutRowOpensItsPageAndAboutShowsTheVersion() throws Exception {
		MySettingsActivity settings = openSettings();
		int about = row(settings, R.string.settings_about);
		((ListView) settings.findViewById(R.id.list_my_settings)).performItemClick(null, about, about);
		// The about row opens the web activity, with an about page in baseUrl.
		Intent page = shadowOf(settings).getNextStartedActivity();
		assertEquals(PrivetixWebActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("baseUrl").contains("about_action-index"));
		// AboutActivity is built on its own to check that the version label shows the versionName.
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("版本：1.0", ((TextView) a.findViewById(R.id.tv_content_help_version_code)).getText().toString());
		// The link opens an ACTION_VIEW intent.
		a.linkView.performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void updateScreenShowsTheNewestAndUpdateStartsTheDownload() throws Exception {
		// The JSON lists versions 1 and 5. The screen must pick version 5 (shortversion 2.0) and
		// show its notes text without the p tags.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), UpdateActivityHor.class)
				.putExtra("json", "[{\"version\":1,\"shortversion\":\"1.0\",\"notes\":\"a\"},{\"version\":5,\"shortversion\":\"2.0\",\"notes\":\"<p>新功能</p>\"}]")
				.putExtra("url", "http://update.gamebox.example/api/2/apps?format=apk");
		UpdateActivityHor a = Robolectric.buildActivity(UpdateActivityHor.class, i).setup().get();
		assertTrue(((TextView) a.findViewById(R.id.txt_version)).getText().toString().contains("2.0"));
		assertTrue(((TextView) a.findViewById(R.id.txt_notes)).getText().toString().contains("新功能"));
		// Update finishes the screen and hands the url extra to the download service as fileUrl.
		a.findViewById(R.id.button_update).performClick();
		assertTrue(a.isFinishing());
		assertEquals(i.getStringExtra("url"), shadowOf(a).getNextStartedService().getStringExtra("fileUrl"));
		// Malformed JSON gives no version list, so the notes stay empty instead of the screen
		// failing.
		UpdateActivityHor none = Robolectric.buildActivity(UpdateActivityHor.class, new Intent(i).putExtra("json", "[{")).setup().get();
		assertEquals("", ((TextView) none.findViewById(R.id.txt_notes)).getText().toString()); // no list, no notes
		UpdateActivityHor b = Robolectric.buildActivity(UpdateActivityHor.class, i).setup().get();
		// Cancel only finishes the screen.
		b.findViewById(R.id.button_cancel).performClick();
		assertTrue(b.isFinishing());
	}

	@Test
	public void downloadSavesTheApkOpensTheInstallerAndRefusesAnEscapingName() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Downloads go to a subdirectory of the cache, so that a name escaping it would land in
		// getCacheDir itself, which is what the last assert looks at.
		File dir = new File(app.getCacheDir(), "dl");
		Intent i = new Intent(app, DownloadFileService.class).putExtra("fileName", "privetix.apk")
				.putExtra("fileUrl", "http://update.gamebox.example/api/2/apps?format=apk").putExtra("filePath", dir.getPath());
		// The first download starts with id 1. The second is sent to the same instance with id 2,
		// so both run on one service.
		ServiceController<DownloadFileService> service = Robolectric.buildService(DownloadFileService.class, i).create().startCommand(0, 1);
		Intent second = new Intent(i).putExtra("fileName", "privetix2.apk").putExtra("fileUrl", "http://update.gamebox.example/api/2/apps?format=apk&n=3");
		service.get().onStartCommand(second, 0, 2);
		// Both downloads end on the service's worker before the main thread handles their progress messages.
		for (int t = 0; t < 500 && shadowOf(service.get()).getStopSelfId() != 2; t++)
			Thread.sleep(20);
		settle();
		File apk = new File(dir, "privetix.apk");
		assertTrue(apk.length() > 0);
		List<String> installers = new ArrayList<>();
		// Drains every started activity, and each must be an installer intent of the APK type.
		for (Intent installer; (installer = shadowOf(app).getNextStartedActivity()) != null;) {
			assertEquals("application/vnd.android.package-archive", installer.getType());
			installers.add(installer.getData().getLastPathSegment());
		}
		// Sorting removes the order in which the two downloads happened to finish.
		installers.sort(null);
		assertEquals(Arrays.asList("privetix.apk", "privetix2.apk"), installers); // once each, its own file
		// No download notification is left behind once both finish.
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		// The name climbs out of dl with a parent step; the service must not write escape.apk into
		// the cache directory.
		Intent escape = new Intent(i).putExtra("fileName", "../escape.apk").putExtra("fileUrl", "http://update.gamebox.example/api/2/apps?format=apk&n=2");
		Robolectric.buildIntentService(DownloadFileService.class, escape).create().startCommand(0, 2);
		settle();
		assertFalse(new File(app.getCacheDir(), "escape.apk").exists());
	}
}
