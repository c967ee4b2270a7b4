// Stand-in for the update SDK's listener (HockeySDK-style, not served): called with the attached activity and the
// version list.
package net.hockeyapp.android;

import android.app.Activity;

import org.json.JSONArray;

public interface UpdateManagerListener {
	void onUpdateInfo(Activity activity, JSONArray updateInfo);
}
