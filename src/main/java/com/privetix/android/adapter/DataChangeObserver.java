/*
 * Relays change and invalidation events from the grid's lists to the adapter, wrapping each
 * refresh between the optional callback's start and end calls.
 */
package com.privetix.android.adapter;

import android.database.DataSetObserver;

class DataChangeObserver extends DataSetObserver {
    final VideoGridAdapter adapter;

    DataChangeObserver(VideoGridAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    /**
     * The same observer is registered on the video, focus and stick lists, so a change in any of
     * them rebuilds the whole grid.
     */
    @Override
    public void onChanged() {
        if (adapter.dataChangeListener != null) {
            adapter.dataChangeListener.onDataChangeStart();
        }
        adapter.notifyDataSetChanged();
        if (adapter.dataChangeListener != null) {
            adapter.dataChangeListener.onDataChangeEnd();
        }
    }

    @Override
    public void onInvalidated() {
        if (adapter.dataChangeListener != null) {
            adapter.dataChangeListener.onDataChangeStart();
        }
        adapter.notifyDataSetChanged();
        if (adapter.dataChangeListener != null) {
            adapter.dataChangeListener.onDataChangeEnd();
        }
    }
}
