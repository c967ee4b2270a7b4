/*
 * Forwards each change of the history ItemList to HistoryAdapter's redraw, calling its
 * DataChangeCallback just before and after when set.
 */
package com.privetix.android.adapter;

import android.database.DataSetObserver;

class HistoryDataObserver extends DataSetObserver {
	final HistoryAdapter adapter;

	HistoryDataObserver(HistoryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onChanged() {
		if (adapter.callback != null) {
			adapter.callback.onDataChangeStart();
		}
		adapter.notifyDataSetChanged();
		if (adapter.callback != null) {
			adapter.callback.onDataChangeEnd();
		}
	}
}
