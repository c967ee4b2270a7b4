package com.privetix.android.activity;

import android.app.Dialog;
import android.view.View;

import com.privetix.android.R;

/**
 * The clear-history dialog: confirm deletes the history and reads it again, so the grid and the
 * empty text follow; cancel only closes the dialog.
 */
class ClearDialogListener implements View.OnClickListener {

	final HistoryActivity activity;
	final Dialog dialog;

	ClearDialogListener(HistoryActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.confirm_btn:
			activity.clearHistory();
			activity.refreshHistory();
			dialog.dismiss();
			break;
		case R.id.cancel_btn:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

}
