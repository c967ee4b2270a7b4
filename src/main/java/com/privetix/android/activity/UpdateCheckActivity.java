package com.privetix.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.hockeyapp.android.UpdateManager;

/**
 * Headless fragment of the main screen that asks the update server once at launch. When it lists
 * a newer version, UpdateDialogListener opens the update screen.
 */
public class UpdateCheckActivity extends Fragment {
	UpdateManager updateManager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateManager = new UpdateManager(getActivity().getApplicationContext(),
				"http://update.gamebox.example/", null);
		updateManager.setUpdateListener(new UpdateDialogListener(this));
		updateManager.attach(getActivity());
		updateManager.check();
	}
}
