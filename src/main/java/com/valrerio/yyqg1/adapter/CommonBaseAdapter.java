/*
 * Base adapter that serves items from either a list or an array, whichever constructor supplied
 * one; with neither, the count is zero and getItem returns null. Subclasses supply getView.
 */
package com.valrerio.yyqg1.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonBaseAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mList;
	protected T[] mArray;

	public CommonBaseAdapter(Context context, List<T> mDatas) {
		super();
		this.mContext = context;
		this.mList = mDatas;
	}

	public CommonBaseAdapter(Context context, T[] mArray) {
		super();
		this.mContext = context;
		this.mArray = mArray;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : mArray != null ? mArray.length : 0;
	}

	@Override
	public T getItem(int position) {
		return mList != null ? mList.get(position) : mArray != null ? mArray[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
