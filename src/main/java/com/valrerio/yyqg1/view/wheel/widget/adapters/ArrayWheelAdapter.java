/*
 * Supplies the wheel's rows as single-line, centred text views: getItem writes an element's
 * String.valueOf into one, getEmptyItem blanks one, and both go through getTextView, which reuses
 * the cached view when it is already a TextView, so a row keeps its view across redraws. Observers
 * are kept in a DataSetObservable.
 */
package com.valrerio.yyqg1.view.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows each element of an array as one centred line of text (its toString()).
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private static final int TEXT_COLOR = 0xFF585858;
	/**
	 * Read as sp by getTextView, so the size follows the user's font scale.
	 */
	private static final int TEXT_SIZE = 18;

	private final Context mContext;
	private final T[] mItems;
	private final DataSetObservable mObservable = new DataSetObservable();

	public ArrayWheelAdapter(Context context, T[] items) {
		mContext = context;
		mItems = items;
	}

	@Override
	public int getItemsCount() {
		return mItems.length;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// An index outside the array gives null; the wheel asks getEmptyItem, not this, for rows
		// without an item.
		if (index < 0 || index >= mItems.length) {
			return null;
		}
		TextView view = getTextView(cachedView);
		view.setText(String.valueOf(mItems[index]));
		return view;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		TextView view = getTextView(cachedView);
		view.setText("");
		return view;
	}

	private TextView getTextView(View cachedView) {
		// Any other cached view, or null, is dropped and a new text view built.
		if (cachedView instanceof TextView) {
			return (TextView) cachedView;
		}
		TextView view = new TextView(mContext);
		// 8 dp on each side, e.g. 16 px at density 2; with the text size this sets the row height
		// the wheel measures.
		int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(TEXT_COLOR);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);
		view.setSingleLine(true);
		view.setEllipsize(TextUtils.TruncateAt.END);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mObservable.unregisterObserver(observer);
	}
}
