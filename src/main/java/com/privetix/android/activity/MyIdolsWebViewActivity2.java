/*
 * Shows the current user's idol page in a pull-to-refresh WebView and can close with user details
 * as its result. onCreate builds idolUrl from the user's bid and a timestamp; initViews configures
 * the WebView and loads that URL at once; initTitleBar installs a custom title bar. showLoading
 * and showErrorView switch which of the loading, web and error views is visible. loadCard stores
 * apiUrl and runs fetchTask on a new thread, and handleResult saves cookies and finishes on a
 * success code. The back key walks the WebView history before closing.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.base.BaseSherlockActivity;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.util.CookieStore;
import com.privetix.android.util.DisplayUtils;
import com.privetix.android.view.TitleBarView;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyIdolsWebViewActivity2 extends BaseSherlockActivity {
	public static final byte[] emptyLock = new byte[0];
	String tag = "MyIdolsWebViewActivity2";
	String title = "我的偶像";
	/**
	 * Set in onCreate before initViews runs; if it is still null, initViews loads the site's
	 * mobile home page instead.
	 */
	String idolUrl = null;
	boolean reloadPending = false;
	boolean pageLoaded = false;
	
	public RelativeLayout loadingLayout;
	public RelativeLayout errorLayout;
	public Button retryButton;
	PullToRefreshWebView pullWebView = null;
	WebView webView = null;
	
    Handler handler = new MyIdolsVideoHandler(this);
    String cardJson = null;
    String apiUrl = null;    

	/**
	 * One Runnable bound to this activity. Every loadCard call starts a new Thread on this same
	 * instance, so overlapping calls run it concurrently.
	 */
	private Runnable fetchTask = new MyIdolsLoadTask(this);

	TitleBarView titleBar = null;

	/**
	 * Loads a page as its last step, so idolUrl must be set before this runs.
	 */
	private void initViews(View v) {
		loadingLayout = (RelativeLayout) v.findViewById(R.id.loadingLayout); 
	    errorLayout = (RelativeLayout) v.findViewById(R.id.errorLayout);
	    retryButton = (Button)errorLayout.findViewById(R.id.btn_try_again);
	    
		pullWebView = (PullToRefreshWebView)v.findViewById(R.id.pullWebView);
		webView = pullWebView.getRefreshableView();

		pullWebView.setOnPullEventListener(new MyIdolsPullEventListener(this));

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setDomStorageEnabled(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		ws.setPluginState(WebSettings.PluginState.ON);
        // Pages come from the network rather than the WebView cache, so each load shows current
        // content.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setAllowFileAccess(true);
		ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		webView.setOnTouchListener(new FocusOnTouchListener(this));
		webView.setWebViewClient(new MyIdolsWebViewClient(this));
		if (idolUrl == null) {
			webView.loadUrl("http://m.gamevideo.example");
		} else {
			webView.loadUrl(idolUrl);
		}
	}

	private void initTitleBar() {
		titleBar = new  TitleBarView(this);
		titleBar.setIbtnbackClickListener(new MyIdolsBackClickListener(this));
		titleBar.setTitle(title);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(titleBar);
	}
	
	/**
	 * 发送HTTP GET请求并直接返回String类型
	 * @param url
	 * @return 如果出错返回字符串"null"
	 */
	final String httpGetString(String url) {
		HttpParams httpParameters = new BasicHttpParams();
		
		HttpConnectionParams.setConnectionTimeout(httpParameters, 3000); //设置连接超时
	    HttpConnectionParams.setSoTimeout(httpParameters, 3000); //设置读写超时
		
		HttpClient client = new DefaultHttpClient(httpParameters);
		HttpGet request = new HttpGet(url);
		HttpResponse response;
		String resultStr = "null";
		try {
			response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				resultStr = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on exceptions alike, releasing the connections of the client
			// made for this call.
			client.getConnectionManager().shutdown();
		}
		return resultStr;
	}

	/**
	 * 保存Cookie，有效期14天
	 */
	protected void saveCookie() {
		String domain = "gamevideo.example";
		// Must come before CookieSyncManager.getInstance() below, which throws
		// IllegalStateException otherwise.
		CookieSyncManager.createInstance(this);  //Create a singleton CookieSyncManager within a context
		CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
		String cookieString = cookieManager.getCookie(domain);
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_YEAR, 14); // 当前日期加14天
		CookieStore.save(cookieString, domain, cal.getTime());
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * 显示错误
	 * @param webView 
	 */
	public void showErrorView(WebView webView) {
		loadingLayout.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载卡片详情，异步进行
	 * @param url
	 */
	protected void loadCard(String url) {
		// Keeps the text after the last slash, e.g. ".../card/123" gives "123". With no slash the
		// whole URL is kept, and a trailing slash yields an empty id.
		String cardId = url.substring(url.lastIndexOf("/") + 1);
		apiUrl = "http://www.gamevideo.example/api/videoApp_action-getCardById_cid-" + cardId + ".html";
		new Thread(fetchTask).start();
	}
	/**
	 * 显示loading或隐藏loading，且分别作相对应的操作
	 * @param show
	 */
	public void showLoading(boolean show) {
		if (show) {
			loadingLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
		} else {
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		}
	}

    /**
     * Only the first array element is used. Null input, an empty array or malformed JSON leave the
     * default-constructed VideoInfo.
     */
    protected VideoInfo parseVideoInfo(String jsonStr) {
        VideoInfo video = new VideoInfo();
        try {
            if(jsonStr!=null){
            	JSONArray array = new JSONArray(jsonStr);
            	if (array != null && array.length() > 0) {
            		JSONObject jobj = (JSONObject) array.get(0);
            		video = new VideoInfo(jobj);
            	}
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return video;
    }
    
	protected void setTitleText(String title) {
		if(title == null) {
			titleBar.setTitle("详情");
		}else{
			titleBar.setTitle(title);
		}
	}
	
	/**
	 * 解析页面回传的结果，成功时保存Cookie并带回用户信息
	 */
	protected boolean handleResult(String jsonObjectString) {
		int code=0;
		try {
			String encodeString = jsonObjectString.substring(jsonObjectString
					.lastIndexOf("/") + 1);
			JSONObject jobj = new JSONObject(URLDecoder.decode(encodeString));
			code = jobj.optInt("code");
			String[] keys = new String[] {//
					"at", "t", "f", "b", "n", "wvp" //
			};
			String[] values = new String[keys.length];
			for (int i = 0; i < keys.length; i++) {
				values[i] = jobj.optString(keys[i]);
			}
			// optString gives "" for missing keys, so this keeps vipLevel from being empty.
			if (values[5].equals(""))
				values[5] = "0";

			if (code == 1) {
				saveCookie();  //设置Cookie
				
				Intent intent = new Intent();
				intent.putExtra("nickName", values[4]);
				intent.putExtra("bid", values[3]);
				intent.putExtra("vipLevel", values[5]);
				
				// setResult must come before finish so the caller gets code 102 with nickName from
				// n, bid from b and vipLevel from wvp.
				this.setResult(102, intent);
				this.finish();
				
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasCustomPage = false;
		pageName = tag;
		
		// The timestamp changes on each creation, so the URL differs every time the screen opens.
		idolUrl = "http://m.gamevideo.example/mobile/home.php?action=idol&bid="+PrivetixApplication.userInfo.bid+"&from=android&videoMobile=1"+"&t=" + DisplayUtils.getTimestamp();
		Log.i(tag, "idolUrl == "+idolUrl);

        View contentView = View.inflate(this, R.layout.pull_to_refresh_webview, null);
        // initViews loads idolUrl immediately, so the URL is built first. initTitleBar runs last,
        // and setTitleText relies on the bar it creates.
        initViews(contentView);
        this.addViewToRoot(contentView);
        initTitleBar();
	}
	
	 @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
		 	boolean handled = false;
	         if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	 if (webView.canGoBack()) {
	        		 webView.goBack();
	        	 } else {
	        		 finish();
	        	 }
	        	 handled = true;
	        } else {
	            handled = super.onKeyDown(keyCode, event);
	        }
	        return handled;
	 }
	
}
