/*
 * Wraps an ArrayList so that each overridden mutator first changes the contents through the
 * superclass and then calls notifyChanged on a shared DataSetObservable, which forwards onChanged
 * to every registered observer. Notifying after the change means observers read the updated list.
 */
package com.privetix.android.data;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list that tells its registered observers onChanged() after every change, so the adapters
 * built on it redraw without being told.
 */
public class ItemList extends ArrayList {
	/**
	 * Owns the observer registrations for this list only.
	 */
	private final DataSetObservable observable = new DataSetObservable();

	/**
	 * An observer can be registered once; a second registration throws.
	 */
	public void registerObserver(DataSetObserver observer) {
		// DataSetObservable also rejects a null observer with an IllegalArgumentException.
		observable.registerObserver(observer);
	}

	@Override
	public boolean add(Object object) {
		boolean result = super.add(object);
		// Called after super.add so an observer redrawing in onChanged already sees the new item.
		observable.notifyChanged();
		return result;
	}

	@Override
	public void add(int index, Object object) {
		super.add(index, object);
		observable.notifyChanged();
	}

	@Override
	public boolean addAll(Collection collection) {
		boolean result = super.addAll(collection);
		observable.notifyChanged();
		return result;
	}

	@Override
	public boolean addAll(int index, Collection collection) {
		boolean result = super.addAll(index, collection);
		observable.notifyChanged();
		return result;
	}

	@Override
	public void clear() {
		super.clear();
		observable.notifyChanged();
	}

	@Override
	public Object remove(int index) {
		Object result = super.remove(index);
		observable.notifyChanged();
		return result;
	}

	@Override
	public boolean remove(Object object) {
		boolean result = super.remove(object);
		// Notifies even when the object was absent and result is false.
		observable.notifyChanged();
		return result;
	}

	@Override
	public boolean removeAll(Collection collection) {
		boolean result = super.removeAll(collection);
		observable.notifyChanged();
		return result;
	}

	@Override
	public Object set(int index, Object object) {
		Object result = super.set(index, object);
		observable.notifyChanged();
		return result;
	}
}
