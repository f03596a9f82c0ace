/*
 * Shows red-envelope rows built from its own ViewItem list, which the constructor seeds with six
 * entries. Every row gets the same face value, expiry and description text; only the badge number
 * varies. A status code set through setData(int) styles the label as expired when it is 1. Neither
 * setter calls notifyDataSetChanged, so changes appear on the next redraw.
 */
package com.valrerio.yyqg1.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrerio.yyqg1.R;

import java.util.ArrayList;
import java.util.List;

public class RedEnvelopeListAdapter1 extends BaseAdapter{
	
	private Context mContext;
	private LayoutInflater mInflater;
	private int mState;
	private List<ViewItem> mList;
	/**
	 * Row model; getView reads num for the badge.
	 */
	class ViewItem{
		int num;
		int state;
		int value;
	}
	public RedEnvelopeListAdapter1(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = new ArrayList<ViewItem>();
		// Badge numbers cycle with i % 3: i = 0..5 gives 0, 5, 10, 0, 5, 10.
		for(int i = 0; i < 6; i++){
			ViewItem item = new ViewItem();
			item.num = (i%3)*5;
			mList.add(item);
		}
	}
	
	
	/**
	 * Replaces the list reference only; the view changes on its next redraw.
	 */
	public void setData(List<ViewItem> list){
		mList = list;
	}
	
	public void setData(int state){
		mState = state;
	}

	@Override
	public int getCount() {
		// There is no null check here, so setData must be given a list, not null.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holder of the row currently being bound; reassigned on every getView call.
	 */
	ViewHolder viewHolder = null;
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		getItemViewType(position);
		if(view == null){
			view = mInflater.inflate(R.layout.listview_red_envelope, parent,false);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder) view.getTag();
		}
		String num = String.valueOf(mList.get(position).num);
		SpannableString ss = new SpannableString(num + "\nK宝币");
		// A 28dp span over the digits only; for num 10 it covers indices 0 and 1.
		ss.setSpan(new AbsoluteSizeSpan(28, true), 0, num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.red_img.setText(ss);
		String value = "1";
		viewHolder.red_value.setText("面值: " + value + "K宝币");
		String time = "2015-12-12 00:50:00.000";
		viewHolder.red_time.setText("有效期: " + time);
		String description = "参加圣诞节开宝即可使用，祝您圣诞快乐！";
		viewHolder.red_description.setText("使用说明: " + description);
		// Only state 1 changes the label; other states leave it as it already is.
		if(mState == 1){
			viewHolder.red_state.setText("已过期");
			viewHolder.red_state.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			viewHolder.red_state.setBackgroundResource(R.drawable.d9_gray_circle);
		}
		return view;
	}
	
	class ViewHolder{
		TextView red_img, red_name, red_value, red_time, red_description, red_state;
		ViewHolder(View view){
			red_img = (TextView) view.findViewById(R.id.red_img);
			red_state = (TextView) view.findViewById(R.id.red_state);
			red_name = (TextView) view.findViewById(R.id.red_name);
			red_value = (TextView) view.findViewById(R.id.red_value);
			red_time = (TextView) view.findViewById(R.id.red_time);
			red_description = (TextView) view.findViewById(R.id.red_description);
			
		}
	}

}
