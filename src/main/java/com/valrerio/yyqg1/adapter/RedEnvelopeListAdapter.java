/*
 * Lists red envelopes with a large amount badge, title, face value, expiry time and usage
 * description. The status label is styled by a single state code shared by all rows. setData(list,
 * state) replaces both and redraws, while setData(state) only stores the code. Amounts arrive as
 * strings and are shown as whole K币.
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
import com.valrerio.yyqg1.entity.RedEnvelopeEntity;
import com.valrerio.yyqg1.util.LogUtil;

import java.util.List;

public class RedEnvelopeListAdapter extends BaseAdapter{
	
	private Context mContext;
	private LayoutInflater mInflater;
	private int mState;
	private List<RedEnvelopeEntity> mList;
	public RedEnvelopeListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	
	public void setData(List<RedEnvelopeEntity> list, int state){
		mList = list;
		mState = state;
		LogUtil.d("mList="+mList);
		notifyDataSetChanged();
	}
	
	/**
	 * Does not call notifyDataSetChanged, so visible rows keep their old status styling until the
	 * list redraws for another reason.
	 */
	public void setData(int state){
		mState = state;
	}

	@Override
	public int getCount() {
		return mList == null?0:mList.size();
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
		String title,num,time,description,value;
		if(mList == null){
			num = "1";
			time = "2015-12-12 00:50:00.000";
			description = "参加圣诞节开宝即可使用，祝您圣诞快乐！";
			value = num;
			title = "圣诞节红包";
		}else{
			title = mList.get(position).getTitle();
			time = mList.get(position).getExpire_time();
			description = mList.get(position).getDescription();
			// The money string is parsed as a double and truncated toward zero, so "12.8" shows as
			// 12. A non-numeric string throws NumberFormatException.
			int money = (int) Double.parseDouble(mList.get(position).getMoney());
			num = String.valueOf(money);
			value = String.valueOf(money);
		}
		
		SpannableString ss = new SpannableString(num + "\nK币");
		// Enlarges only the amount digits to 28dp (the true flag means dip units), leaving the
		// "\nK币" line at the layout's size. For 100 the span covers indices 0 to 2.
		ss.setSpan(new AbsoluteSizeSpan(28, true), 0, num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.red_img.setText(ss);
		viewHolder.red_name.setText(title);
		viewHolder.red_value.setText("面值: " + value + "K币");
		viewHolder.red_time.setText("有效期: " + time);
		viewHolder.red_description.setText("使用说明: " + description);
		// State 1 greys out the label as expired and state 2 hides it. Any other state leaves the
		// label as it already is.
		if(mState == 1){
			viewHolder.red_state.setText("已过期");
			viewHolder.red_state.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			viewHolder.red_state.setBackgroundResource(R.drawable.d9_gray_circle);
		}
		if(mState == 2){
			viewHolder.red_state.setVisibility(View.GONE);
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
