package com.privetix.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Headless fragment of the main screen that asks the update server once at launch. When it lists
 * a newer version, UpdateDialogListener opens the update screen.
 */
public class UpdateCheckActivity extends Fragment {
	net.hockeyapp.android.i updateManager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateManager = new net.hockeyapp.android.i(getActivity().getApplicationContext(),
				"http://update.gamebox.example/", null);
		updateManager.a(new UpdateDialogListener(this));
		updateManager.a(getActivity());
		updateManager.a();
	}
}
