/*
 * Broadcast receiver that StarFragment registers for the login action. On that action it redraws
 * the grid's items through the adapter, and it ignores every other action.
 */
package com.privetix.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class LoginReceiver extends BroadcastReceiver {
	final StarFragment fragment;

	LoginReceiver(StarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("LOGIN_ACTION".equals(action)) {
			Log.i("StarFragment", "mReceive--->onReceive action == " + action);
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
