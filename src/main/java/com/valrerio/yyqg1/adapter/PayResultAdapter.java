/*
 * Lists the cart entries passed to setData as rows in the listview_pay_result layout. Each row
 * shows the title, a participation count with its digits in red, and the issue number. setData
 * swaps in the list and triggers a redraw, getCount treats a null list as empty, and getView
 * reuses a recycled row through the ViewHolder stored in its tag.
 */
package com.valrerio.yyqg1.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.entity.ShoppingCartEntity;

import java.util.ArrayList;
import java.util.List;

public class PayResultAdapter extends BaseAdapter{

	private Context mContext;
	private List<ShoppingCartEntity> mList = new ArrayList<ShoppingCartEntity>();
	public PayResultAdapter(Context context){
		mContext = context;
	}
	
	/**
	 * Keeps the caller's list reference rather than a copy, so later edits to that list show at
	 * the next redraw.
	 */
	public void setData(List<ShoppingCartEntity> list){
		mList = list;
		notifyDataSetChanged();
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
		return 0;
	}

	/**
	 * Reassigned on every getView call and only used within that call; each row keeps its own
	 * holder in its tag.
	 */
	ViewHolder holder;
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if(view == null){
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.listview_pay_result, null,false);
			holder.kb_comm = (TextView) view.findViewById(R.id.kb_comm);
			holder.kb_join = (TextView) view.findViewById(R.id.kb_join);
			holder.kb_qh = (TextView) view.findViewById(R.id.kb_qh);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		
		ShoppingCartEntity entity = mList.get(position);
		holder.kb_comm.setText(entity.getTitle());

		String count = String.valueOf(entity.getCount());
		SpannableString joinTimes = new SpannableString("参与人次: " + count + "人次");
		// The prefix "参与人次: " is six characters, so the red span covers exactly the count digits.
		// For a count of 12 it runs from index 6 to 8 (end exclusive).
		joinTimes.setSpan(new ForegroundColorSpan(Color.RED), 6, count.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		holder.kb_join.setText(joinTimes);
		String qihao = entity.getQishu();
		holder.kb_qh.setText("商品期号："+ qihao);
		return view;
	}
	class ViewHolder{
		TextView kb_comm;
		TextView kb_join;
		TextView kb_qh;
	}
}
