package com.valrerio.yyqg1.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Shows the items of an inner adapter in rows of itemsPerRow cells, for a ListView that should look
 * like a grid. Row n holds the inner items n*itemsPerRow to n*itemsPerRow+itemsPerRow-1; a short last
 * row is padded with invisible cells. The cells keep their own click listeners, and every change
 * of the inner adapter is passed on to the list.
 */
public class MultiItemRowListAdapter extends BaseAdapter {
	/** Tag of the empty cells that pad the last row, so they are never handed to the inner adapter */
	private static final Object PLACEHOLDER = new Object();
	private Context mContext;
	private ListAdapter mAdapter;
	private int mItemsPerRow;
	private int mSpacing;

	public MultiItemRowListAdapter(Context context, ListAdapter adapter, int itemsPerRow, int spacing) {
		mContext = context;
		mAdapter = adapter;
		mItemsPerRow = itemsPerRow;
		mSpacing = spacing;
		mAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	@Override
	public int getCount() {
		return (mAdapter.getCount() + mItemsPerRow - 1) / mItemsPerRow;
	}

	/** The first inner item of the row */
	@Override
	public Object getItem(int position) {
		return mAdapter.getItem(position * mItemsPerRow);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		if (convertView instanceof LinearLayout) {
			row = (LinearLayout) convertView;
		} else {
			row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setBaselineAligned(false);
			row.setPadding(0, 0, 0, mSpacing);
		}
		for (int i = 0; i < mItemsPerRow; i++) {
			View old = i < row.getChildCount() ? row.getChildAt(i) : null;
			int index = position * mItemsPerRow + i;
			View cell;
			if (index < mAdapter.getCount()) {
				cell = mAdapter.getView(index, old == null || old.getTag() == PLACEHOLDER ? null : old, row);
				cell.setVisibility(View.VISIBLE);
			} else {
				if (old == null) {
					old = new View(mContext);
					old.setTag(PLACEHOLDER);
				}
				cell = old;
				cell.setVisibility(View.INVISIBLE);
			}
			if (cell != old || cell.getParent() == null) {
				if (i < row.getChildCount()) {
					row.removeViewAt(i);
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				params.leftMargin = i == 0 ? 0 : mSpacing;
				row.addView(cell, i, params);
			}
		}
		return row;
	}
}
