/*
 * Builds a settings screen with a list of three menu entries, whose clicks go to
 * MySettingsItemClickListener, plus update checking and cache cleaning. onCreate picks a random
 * randomScale, installs the title bar, fills menuItems, attaches the list adapter and starts an
 * automatic update check. checkUpdate posts msgDownload to the handler when apkUrl is already
 * known; otherwise it runs the update library's check. showUpdateDialog and downloadApk read the
 * updateInfo and apkUrl fields. cleanCache turns randomScale into cleanProgress and shows a
 * blocking progress dialog while a worker thread runs.
 */
package com.privetix.android.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.BaseSherlockActivity;
import com.privetix.android.service.DownloadFileService;
import com.privetix.android.util.AppLogger;
import com.privetix.android.view.TitleBarView;

import net.hockeyapp.android.UpdateManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MySettingsActivity extends BaseSherlockActivity {
	final String tag = "MySettingsActivity";
	boolean updateChecked = true;

	private AdapterView.OnItemClickListener itemClickListener = new MySettingsItemClickListener(this);
	final String aboutUrl = "http://m.gamevideo.example/mobile/xifen/about_action-index.html";
	
	ArrayList menuItems = new ArrayList();

	UpdateManager updateManager = null;
	JSONArray updateInfo = null;
	String apkUrl = null;
	final int msgDownload = 1111;
	final int msgNoUpdate = 1112;
	
	Handler handler = new MySettingsHandler(this);

	Double randomScale = 3.2;
	int cleanProgress = 2000;
	
	private void initList(View v) {
		ListView settingsList = (ListView) v.findViewById(R.id.list_my_settings);
		
		settingsAdapter  = new MySettingsAdapter(this);
		settingsList.setAdapter(settingsAdapter);
		settingsList.setOnItemClickListener(itemClickListener);
		
	}
	
	MySettingsAdapter settingsAdapter = null;

	private void initMenuItems() {
		// Clearing first keeps repeated calls from duplicating entries; the add order sets list
		// positions 0 to 2.
		menuItems.clear();
		menuItems.add(getResources().getString(R.string.settings_common));
		menuItems.add(getResources().getString(R.string.settings_about));
		menuItems.add(getResources().getString(R.string.settings_check_update));
	}

	private void initActionBar() {
		TitleBarView titleBar = new TitleBarView(this);
		titleBar.setVersion("3");
		titleBar.setLeftIcon(R.drawable.menu_btn_close);
		titleBar.setIbtnbackClickListener(new MySettingsCloseListener(this));
		
        titleBar.setTitle(getResources().getString(R.string.settings_title));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(titleBar);
	}
	
	/**
	 * 显示更新对话框
	 */
	protected void showUpdateDialog() {
		AppLogger.debug(tag, "showUpdateDialog");
		final Dialog eulaDlg = new Dialog(this, R.style.dialog_style);

		View dlgView = View.inflate(this, R.layout.activity_eula, null);
		dlgView.setBackgroundColor(0xfff0f0f0);
		View.OnClickListener clickListener = new MySettingsDialogClickListener(this, eulaDlg);
		
		View txtBtnAgree = dlgView.findViewById(R.id.txt_agree);
		View txtBtnManual = dlgView.findViewById(R.id.txt_iknow);

		txtBtnAgree.setOnClickListener(clickListener);
		txtBtnManual.setOnClickListener(clickListener);

		TextView textCaption = (TextView) dlgView.findViewById(R.id.textview_caption);
		try {
			JSONObject jsonItem = (JSONObject) updateInfo.opt(0);
			textCaption.setText("发现新版本" + jsonItem.optString("shortversion") + "，是否更新？");
		} catch (Exception e) {
			textCaption.setText(R.string.eula_title);
		}
		
		TextView textUpdate = (TextView) dlgView.findViewById(R.id.textview_update);
		try {
			textUpdate.setText(Html.fromHtml(updateInfo.optJSONObject(0).optString("notes")));
		} catch (Exception e) {
			textUpdate.setVisibility(View.GONE);
			e.printStackTrace();
		}
		
		eulaDlg.setContentView(dlgView);
		eulaDlg.setCancelable(false);
		eulaDlg.show();
	}

	/**
	 * A non-empty apkUrl skips the network check. The UpdateManager and its no-update listener are
	 * created once and reused. The update listener is replaced on each call so it carries the
	 * current manual flag.
	 */
	protected void checkUpdate(boolean manual) {
		AppLogger.info(tag, "checkUpdate");
		
		if(!TextUtils.isEmpty(apkUrl)) {
			handler.sendEmptyMessage(msgDownload);
		}else{
			if (updateManager == null) {
				updateManager = new UpdateManager(getApplicationContext(), "http://update.gamebox.example/", null);
				updateManager.setNoUpdateListener(new MySettingsUpdateFailListener(this));
			}
			updateManager.setUpdateListener(new MySettingsUpdateListener(this, manual));
			updateManager.attach(MySettingsActivity.this);
			updateManager.check();
		}
		
	}

	
	/**
	 * The service receives apkUrl as is, a file name built from app_name plus ".apk", and the
	 * Download folder on external storage.
	 */
	protected void downloadApk() {
		final Intent intent = new Intent(this, DownloadFileService.class);
		intent.putExtra("fileName", getResources().getString(R.string.app_name) + ".apk");
		intent.putExtra("fileUrl", apkUrl);
		intent.putExtra("filePath", Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download");
        startService(intent);
	}
	
	/**
	 * cleanProgress is 200 when randomScale is at most 1 and otherwise randomScale times 200, e.g.
	 * 3.2 gives 640 and 0.9 gives 200.
	 */
	protected void cleanCache() {
		AppLogger.info(tag, "cleanCache");
		if(randomScale<=1) {
			cleanProgress = 200;
		}else{
			cleanProgress = (int) (randomScale*200);
		}
		
		// Indeterminate and not cancelable, so the user cannot dismiss it; the dialog is handed to
		// the cleaning thread.
		ProgressDialog progressDialog = ProgressDialog.show(this, "清理缓存", "清理中……", true, false);
		
		new MySettingsClearCacheThread(this, progressDialog).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasCustomPage = false;
		pageName = getResources().getString(R.string.settings_title_short);
		
		// Math.random() * 20 + 0.7 falls in [0.7, 20.7) and is rounded to one decimal, e.g. 5.46
		// becomes 5.5. This replaces the field's initial 3.2.
		randomScale = Double.valueOf(new DecimalFormat("#.0").format(Math.random() * 20 + 0.7));

		initActionBar();

		initMenuItems();

		View v = View.inflate(this, R.layout.activity_settings, null);
		initList(v);
		this.addViewToRoot(v);
		checkUpdate(false);
		updateChecked = true;

	}

}
