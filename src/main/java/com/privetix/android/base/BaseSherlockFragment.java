/*
 * Base fragment that reports page start and end to Analytics in onResume and onPause. It also
 * offers string get and put helpers on the package-named preferences file, the same file the
 * application uses.
 */
package com.privetix.android.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.actionbarsherlock.app.SherlockFragment;
import com.stats.agent.Analytics;

public class BaseSherlockFragment extends SherlockFragment {
	protected boolean trackPage = true;
	protected String pageName = "";
	 /**
	  * Returns null when the key has never been stored.
	  */
	 public String getStringPref(Context context, String key) {
	        return context.getSharedPreferences(
	                context.getPackageName(), Context.MODE_PRIVATE).getString(key, null);
	    }

	    /**
	     * commit writes the value synchronously before returning.
	     */
	    public void putStringPref(Context context, String key, String value) {
	        context.getSharedPreferences(
	                context.getPackageName(), Context.MODE_PRIVATE)
	                .edit()
	                .putString(key, value)
	                .commit();
	    }
	    
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
		
	    }
    
	    
		/**
		 * Skipped while the application pauses stats or trackPage is false; an empty pageName
		 * falls back to the simple class name.
		 */
		@Override
		public void onPause() {
			super.onPause();
			if (!PrivetixApplication.isStatsPaused && trackPage) {
				if (TextUtils.isEmpty(pageName)) {
					Analytics.onPageEnd(getClass().getSimpleName());
				} else {
					Analytics.onPageEnd(pageName);
				}
			}
		}
		
		@Override
		public void onResume() {
			super.onResume();
			if (!PrivetixApplication.isStatsPaused && trackPage) {
				if (TextUtils.isEmpty(pageName)) {
					Analytics.onPageStart(getClass().getSimpleName());
				} else {
					Analytics.onPageStart(pageName);
				}
			}
		}
		
}
