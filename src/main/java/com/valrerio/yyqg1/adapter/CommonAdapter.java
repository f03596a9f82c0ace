package com.valrerio.yyqg1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 
 * ClassName: CommonAdapter 
 * @Description: 通用Adapter，子类只需实现convert
 * Keeps the caller's list by reference, so changes to it show after notifyDataSetChanged.
 */
public abstract class CommonAdapter<T> extends CommonBaseAdapter<T> {

	protected int mLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int layoutId) {
		super(context, mDatas);
		this.mLayoutId = layoutId;
	}

	public CommonAdapter(Context context, T[] mArray, int layoutId) {
		super(context, mArray);
		this.mLayoutId = layoutId;
	}

	/** Shows the given list, kept by reference. */
	public void setData(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonViewHolder holder = CommonViewHolder.get(mContext, convertView, parent, mLayoutId);
		convert(holder, getItem(position), position);
		return holder.getConvertView();
	}

	public abstract void convert(CommonViewHolder holder, T item, int position);
}
