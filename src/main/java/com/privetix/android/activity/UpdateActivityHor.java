/*
 * Shows available app updates from a JSON version list passed in the intent under "json" and lets
 * the user download the new APK. populateViews parses the list, remembers the entry with the
 * highest version code above the installed one as latestVersion, sorts the list, and renders two
 * HTML rows per version into notesView. The update action either runs an UpdateDownloadTask or
 * hands the download to DownloadFileService and closes the screen. The task is kept in a static
 * field so a screen recreated after a configuration change re-attaches to it in onCreate; it is
 * detached on destroy and cancelled only when the screen is really finishing.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.privetix.android.R;
import com.privetix.android.service.DownloadFileService;
import com.privetix.android.util.AppLogger;
import com.stats.agent.Analytics;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateActivityHor extends SherlockActivity {

	private boolean started = false;
	/**
	 * Static so it outlives a single activity instance; null means no task has been started or the
	 * last one was cancelled by cancelDownload.
	 */
	private static UpdateDownloadTask downloadTask;
	private String jsonData;

	private Button updateButton;
	private Button cancelButton;
	private TextView notesView;
	private TextView versionView;
	private Button downloadButton;
	private RelativeLayout buttonLayout;

	JSONObject latestVersion;
	/**
	 * Raw list of the JSONObject entries from the version list; loadVersions fills it and
	 * sortVersions reorders it before rendering.
	 */
	ArrayList versions = new ArrayList();
	boolean downloadReady = false;

	/**
	 * Builds one display row: row n belongs to version n / 2, even rows are headers and odd rows
	 * are that version's notes, so row 3 gives the notes of the second version.
	 */
	private Object getItemText(int position) {
		int installedVersion = -1;

		try {
			installedVersion = this.getPackageManager().getPackageInfo(
					this.getPackageName(), PackageManager.GET_META_DATA).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// This can't happen as we just accessed our own package
		}

		// Relies on populateViews having loaded the list; a row index of 2 * size or more throws
		// IndexOutOfBoundsException.
		JSONObject version = (JSONObject) versions.get(position / 2);

		int buildId = 0;
		String version_num = "";
		// If "version" is missing the catch skips "shortversion" too, so the header reads "Version
		// (0): ".
		try {
			buildId = version.getInt("version");
			version_num = version.getString("shortversion");
		} catch (JSONException e) {
			// missing version - not a valid version object
		}

		String text = null;

		// Row 0 gets a fixed label instead of the first version's header; other even rows are
		// marked "[INSTALLED]" when their build id equals the installed versionCode.
		switch (position % 2) {
		case 0:
			// Even rows: version header
			text = position == 0 ? "更新说明:" : "Version " + version_num
				+ " (" + buildId + "): "
				+ (buildId == installedVersion ? "[INSTALLED]" : "");
			break;
		case 1:
			text = getJsonString(version, "notes", "");
			break;
		}
		return text;
	}

	private static String getJsonString(JSONObject json, String key,
			String defaultValue) {
		try {
			return json.getString(key);
		} catch (JSONException e) {
			// the requested key did not exist in the json
		}
		return defaultValue;
	}

	/**
	 * Starts from the installed versionCode and raises the bar on each newer entry, so with
	 * installed 5 and entries 7, 6, 9 latestVersion ends as the entry with 9.
	 */
	private void loadVersions(String json_String) {
		// Reset first so getVersionLabel reads an empty object, giving " ()", when no entry is
		// newer or parsing fails.
		latestVersion = new JSONObject();
		try {
			JSONArray versions_arr = new JSONArray(json_String);
			// Replaced only after the array parses; an entry without an integer "version" stops
			// the loop and keeps just the entries added before it.
			versions = new ArrayList();
			int version = getPackageManager()
					.getPackageInfo(getPackageName(), PackageManager.GET_META_DATA).versionCode;
			for (int i = 0; i < versions_arr.length(); i++) {
				JSONObject json = versions_arr.getJSONObject(i);
				if (json.getInt("version") > version) {
					latestVersion = json;
					version = json.getInt("version");
				}
				versions.add(json);
			}

		} catch (JSONException e) {
			// not a valid version list
		} catch (PackageManager.NameNotFoundException e) {
			// This can't happen as we just accessed our own package
		}
	}

	/**
	 * 初始化自定义ActionBar
	 */
	private void initActionBar() {
		LayoutInflater inflater = LayoutInflater.from(this);

		View view = inflater.inflate(R.layout.item_title_bar, null);
		ImageButton btnBack = (ImageButton) view.findViewById(R.id.btnBack);
		ImageButton btnSearch = (ImageButton) view
				.findViewById(R.id.btnBarSearch);
		ImageButton btnShare = (ImageButton) view.findViewById(R.id.btnShare);
		ImageButton btnSave = (ImageButton) view.findViewById(R.id.btnSave);
		ImageView iconView = (ImageView) view.findViewById(R.id.iconView);
		btnBack.setOnClickListener(new BackClickListener(this));
		iconView.setVisibility(View.VISIBLE);
		btnShare.setVisibility(View.INVISIBLE);
		btnSearch.setVisibility(View.INVISIBLE);
		btnSave.setVisibility(View.INVISIBLE);
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		txtTitle.setText("");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(view);
	}

	private void sortVersions() {
		Collections.sort(versions, new VersionComparator(this));
	}

	/**
	 * Two rows per version, a header and its notes, matching the position / 2 mapping in
	 * getItemText.
	 */
	private int getItemCount() {
		return versions.size() * 2;
	}

	/**
	 * Gives for example "2.1 (21)" from shortversion and version; missing keys become empty
	 * strings.
	 */
	private String getVersionLabel() {
		return getJsonString(latestVersion, "shortversion", "")
				+ " ("
				+ getJsonString(latestVersion, "version", "")
				+ ")";
	}

	private void findViews() {
		updateButton = (Button) findViewById(R.id.button_update);
		cancelButton = (Button) findViewById(R.id.button_cancel);
		downloadButton = (Button) findViewById(R.id.button_download_apk);
		notesView = (TextView) findViewById(R.id.txt_notes);
		versionView = (TextView) findViewById(R.id.txt_version);
		buttonLayout = (RelativeLayout) findViewById(R.id.button_layout);

		updateButton.setText(R.string.update_now);

		cancelButton.setText(R.string.cancel);
	}

	private void bindListeners() {
		updateButton.setOnClickListener(new UpdateClickListener(this));

		ActionClickListener acl = new ActionClickListener(this);
		downloadButton.setOnClickListener(acl);
		cancelButton.setOnClickListener(acl);

	}

	/**
	 * Order matters: versions must be loaded and sorted before rows are counted and built. The
	 * rows are joined with no separator, so any line breaks must come from the notes markup, which
	 * Html.fromHtml interprets.
	 */
	private void populateViews() {
		loadVersions(jsonData);
		sortVersions();
		int len = getItemCount();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; ++i)
			sb.append(getItemText(i));

		this.notesView.setText(Html.fromHtml(sb.toString()));
		this.versionView.setText("发现新版本"+getVersionLabel());
	}

	/**
	 * 起一个异步任务来下载文件,已有任务在运行时不重复启动
	 */
	final void startDownload() {

		// The running flag keeps a second tap from starting a duplicate task while one is in
		// progress.
		if (downloadTask == null || !downloadTask.running) {
			// The download URL comes from the intent extra "url" and the task is run with no
			// arguments.
			downloadTask = new UpdateDownloadTask(this, this, getIntent()
					.getStringExtra("url"));
			downloadTask.running = true;
			downloadTask.execute(new String[0]);
			downloadTask.showProgress();
		}
	}

	/**
	 * Clearing the static reference lets the next startDownload create a fresh task; the screen
	 * closes even when no task exists.
	 */
	final void cancelDownload() {
		// Cancel any download task and close the screen
		if (downloadTask != null) {
			downloadTask.cancel(true);
			downloadTask = null;
		}

		finish();
	}

	/**
	 * Saves the file as the app name plus ".apk" under the external storage "Download" folder and
	 * closes this screen right away, leaving the download to the service.
	 */
	void startDownloadService() {
		Intent intent = new Intent(UpdateActivityHor.this,
				DownloadFileService.class);
		intent.putExtra("fileName", getResources().getString(R.string.app_name)
				+ ".apk");
		intent.putExtra("fileUrl", getIntent().getStringExtra("url"));
		intent.putExtra("filePath", Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Download");
		startService(intent);
		finish();
	}

	/**
	 * 更新按钮的点击事件
	 * 
	 * @param v
	 */
	public void onClickUpdate(View v) {
		// downloadReady starts false, so the service path is taken unless that flag has been set
		// to true.
		if (downloadReady) {
			startDownload();
		} else {
			startDownloadService();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before populateViews, which parses this string.
		jsonData = this.getIntent().getStringExtra("json");
		setContentView(R.layout.activity_update_hor);
		initActionBar();
		findViews();
		bindListeners();
		populateViews();

		// Re-binds a task left running by a previous instance of this screen.
		if (downloadTask != null) {
			downloadTask.attach(this);
		}

	}

	@Override
	protected void onDestroy() {
		if (downloadTask != null) {
			// Detached on every destroy so the task holds no reference to a dead activity.
			downloadTask.detach();
			if (isFinishing()) {
				// a screen recreated for a new configuration attaches to the running task again
				downloadTask.cancel(true);
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels any download and closes the screen; returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelDownload();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppLogger.log(UpdateActivityHor.class.getSimpleName(), "onPause");
		Analytics.onPageEnd(UpdateActivityHor.class.getSimpleName());
		Analytics.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLogger.log(UpdateActivityHor.class.getSimpleName(), "onResume");
		Analytics.onPageStart(UpdateActivityHor.class.getSimpleName());
		Analytics.onResume(this);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Detached here so the retained task is not bound to the instance being torn down.
		if (downloadTask != null) {
			downloadTask.detach();
		}

		return downloadTask;
	}

}
