package com.privetix.android.activity;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.p;

class MyIdolsRefreshListener implements p {
	final MyIdolsWebViewActivity activity;

	MyIdolsRefreshListener(MyIdolsWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(g refreshView) {
		activity.idolAdapter.refresh();
		activity.pullToRefreshView.j();
	}

	@Override
	public void b(g refreshView) {
		Toast.makeText(activity, "到底了", Toast.LENGTH_SHORT).show();
		activity.pullToRefreshView.j();
	}
}
