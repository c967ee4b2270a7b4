/*
 * Loads ad content from the network once and turns its JSON into drawer and tab menu lists plus a
 * PrivetixConfig. getInstance lazily builds the single instance, and its constructor calls
 * loadAds. loadAds starts an AdContentLoader thread, waits for it with join, and then, under the
 * instance lock, parses adContent unless it still holds the literal string "null". fetchContent is
 * the HTTP GET the loader uses. parseContent clears both lists before refilling them, so a later
 * call replaces earlier entries rather than appending to them.
 */
package com.privetix.android.ad;

import android.util.Log;

import com.privetix.android.entity.PrivetixConfig;
import com.privetix.android.entity.ChoutiInfo;
import com.privetix.android.entity.TabInfo;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdController {
	public static AdController instance = null;
	public boolean adReady = false;
	final String logTag = "AdControler";
	/**
	 * The literal string "null" marks absent content: fetchContent returns it on any failure, and
	 * loadAds skips parsing while it remains.
	 */
	String adContent = "null";
	Runnable contentLoader = new AdContentLoader(this);
	
	/**
	 * Raw lists: choutis holds ChoutiInfo objects and tabs holds TabInfo objects, one per JSON
	 * object in the matching menu array.
	 */
	public ArrayList tabs = new ArrayList();
	public ArrayList choutis = new ArrayList();
	public PrivetixConfig config = new PrivetixConfig();
	
	private AdController() {
		adReady = false;
		loadAds();
	}
	
	public static AdController getInstance(){
		if(null == instance){
			// Construction blocks until the network fetch and parse inside loadAds finish, so the
			// first caller waits for them.
			instance= new AdController();
		}
		return instance;
	}
	
	/**
	 * Reads the optional "chouti" and "tab" arrays; array entries that are not JSON objects are
	 * skipped, and a missing or non-array key leaves that list as cleared by parseContent.
	 */
	private void parseMenu(JSONObject menu) {
		JSONArray array = null;
		JSONObject obj = null;
		
		 //解析抽屉菜单  
        if(!menu.isNull("chouti")){
        	array = menu.optJSONArray("chouti");
        	Log.i(logTag, "choutis == " + array);
        	if(null != array){
        		for(int i = 0; i < array.length(); i++){
        			obj = array.optJSONObject(i);
        			//解析数据
        			if(null != obj){
        				choutis.add(new ChoutiInfo(obj));
        			}
        		}
        	}
        }
        
        //解析tab菜单  
        if(!menu.isNull("tab")) {
        	array = menu.optJSONArray("tab");
        	Log.i(logTag, "tabs == " + array);
        	if(null != array){
        		for(int i = 0; i < array.length(); i++){
        			obj = array.optJSONObject(i);
        			//解析数据
        			if(null != obj){
        				tabs.add(new TabInfo(obj));
        			}
        		}
        	}
        }
	}
	
	final String fetchContent(String url) {
		
		HttpParams httpParams = new BasicHttpParams();
		// The three-second limits apply separately to connecting and to each socket read.
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpConnectionParams.setSoTimeout(httpParams, 3000);
		
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpGet httpGet = new HttpGet(url);
		HttpResponse httpResponse = null;

		String result = "null";
		try {
			httpResponse = httpClient.execute(httpGet);
			// Any status other than 200 leaves the result as "null", the same as an exception
			// does.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			}
		
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A new client is built on every call, so its connection manager is shut down before
		// returning.
		httpClient.getConnectionManager().shutdown();
		
		return result;
	}
	
	public void parseContent(String content) {
		Log.i(logTag, "getContent");
		
		tabs.clear();
		choutis.clear();
		
		try {
			// Malformed content throws here after the lists were cleared, which leaves both lists
			// empty and config unchanged.
			JSONObject obj = new JSONObject(content);

			Log.i(logTag, "obj == " + obj);
			
			//解析广告中的各种菜单类型    
            if(!obj.isNull("menu")){
                JSONObject menu = obj.optJSONObject("menu");
                if(null != menu){
                	Log.d(logTag, "menu == " + menu);
                    parseMenu(menu);
                }
            }
            
			if (!obj.isNull("config")) {
				JSONObject jsonConfig = obj.optJSONObject("config");
				if (jsonConfig != null) {
					// config is replaced only when a "config" object is present; otherwise the
					// previous one is kept.
					config = new PrivetixConfig(jsonConfig);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void loadAds() {
		Thread loader = new Thread(contentLoader);
		loader.start();
		
		try {
			// The content is parsed once the loader has fetched it.
			loader.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// This lock pairs with the one in AdContentLoader.run that guards the write to adContent.
		synchronized(this) {
			if (!"null".equals(adContent)) {
				parseContent(adContent);
			}
		}
	}
}
