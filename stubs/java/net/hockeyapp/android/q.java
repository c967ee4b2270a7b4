// Stand-in for the update SDK's listener (HockeySDK-style, not served), under the name the callers use,
// net.hockeyapp.android.q: called with the attached activity and the version list.
package net.hockeyapp.android;

import android.app.Activity;

import org.json.JSONArray;

public interface q {
	void a(Activity activity, JSONArray updateInfo);
}
