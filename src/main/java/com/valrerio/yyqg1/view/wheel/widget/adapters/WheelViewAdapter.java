/*
 * Supplies a wheel with item views, which may reuse a passed cachedView, plus an empty filler
 * view. It also registers DataSetObservers so the wheel can learn that the data changed.
 */
package com.valrerio.yyqg1.view.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	public View getItem(int index, View cachedView, ViewGroup parent);

	public int getItemsCount();

	public View getEmptyItem(View cachedView, ViewGroup parent);

	public void registerDataSetObserver(DataSetObserver observer);

	// Unregister DataSetObserver
	public void unregisterDataSetObserver(DataSetObserver observer);
}
