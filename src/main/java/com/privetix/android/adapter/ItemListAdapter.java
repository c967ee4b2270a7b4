package com.privetix.android.adapter;

import android.widget.BaseAdapter;

import com.privetix.android.data.ItemList;

/**
 * One view per item of an ItemList. A change of the list redraws the views; where the host gave a
 * ScrollCallback, between its save and restore of the scroll position.
 */
abstract class ItemListAdapter extends BaseAdapter {
	final ItemList items;
	final ScrollKeepingObserver observer = new ScrollKeepingObserver(this);

	ItemListAdapter(ItemList items) {
		this.items = items;
		items.registerObserver(observer);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
