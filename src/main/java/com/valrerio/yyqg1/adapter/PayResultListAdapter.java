/*
 * Adapts a cart list given at construction into rows of the listitem_payresult layout. Each row
 * shows the issue and title together, the participation count with its digits in the red colour
 * resource, and the issue number on its own line. The list is held, not copied, and there is no
 * setter, so callers change it in place and then notify to refresh. getView fetches each entry
 * through getItem, which indexes the list directly.
 */
package com.valrerio.yyqg1.adapter;

import android.content.Context;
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

import java.util.List;

public class PayResultListAdapter extends BaseAdapter{

	private Context mContext;
	private List<ShoppingCartEntity> mList;
	private LayoutInflater mInflater;
	public PayResultListAdapter(Context context, List<ShoppingCartEntity> list){
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = list;
	}
	
	@Override
	public int getCount() {
		return mList == null?0:mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if(view == null){
			view = mInflater.inflate(R.layout.listitem_payresult, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		ShoppingCartEntity entity = (ShoppingCartEntity) getItem(position);
		holder.tv_name.setText("(" + entity.getQishu() +"期)" + entity.getTitle());
		String join = String.valueOf(entity.getCount());
		SpannableString joinSpan = new SpannableString("本期参与: " + join + "人次");
		// The six-character prefix "本期参与: " puts the count at index 6. A count of 5 colours only
		// index 6, and 150 colours indices 6 to 8 (end 9, exclusive).
		joinSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)), 6, (join.length()+6), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.tv_join.setText(joinSpan);
		holder.tv_qishu.setText("商品期号: " + entity.getQishu());
		return view;
	}
	
	class ViewHolder{
		TextView tv_name, tv_join, tv_qishu, tv_number;
		/**
		 * Finds the row's views once when it is inflated, so recycled rows skip the lookups.
		 */
		public ViewHolder(View view){
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_join = (TextView) view.findViewById(R.id.tv_join);
			tv_qishu = (TextView) view.findViewById(R.id.tv_qishu);
			tv_number = (TextView) view.findViewById(R.id.tv_number);
		}
	}

}
