/*
 * Adapter for hot search words that shows either the given list or three built-in words when the
 * list is null or empty. Each row is the inflated listitem_search_world view, whose root is cast
 * to TextView.
 */
package com.valrerio.yyqg1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import com.valrerio.yyqg1.R;

/**
 * 热门搜索词适配器，行号与给定的列表一致。列表还空时显示默认词（与 SearchFragment 点击时用的默认词相同）。
 */
public class SearchWorldAdpater extends BaseAdapter {
	private static final String[] DEFAULT_WORDS = { "苹果", "数码影音", "小米" };
	private Context mContext;
	private List<String> mList;

	public SearchWorldAdpater(Context context) {
		mContext = context;
	}

	public void setData(List<String> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list gives 3, the default word count. A list of 5 words gives 5.
		return mList == null || mList.isEmpty() ? DEFAULT_WORDS.length : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Uses the same condition as getCount, so every position the list asks for is in range of
		// whichever source is active.
		return mList == null || mList.isEmpty() ? DEFAULT_WORDS[position] : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_search_world, parent, false);
		}
		((TextView) convertView).setText(String.valueOf(getItem(position)));
		return convertView;
	}
}
