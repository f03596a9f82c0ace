/*
 * Binds a list of AddressEntity records into listitem_address rows that show name, mobile and
 * address, mark the default entry and highlight one chosen row. Callers supply the list with
 * setData and move the highlight with setSelectItem, and both trigger a redraw. getView then
 * rebuilds each visible row from the current list and mSelectItem.
 */
package com.valrerio.yyqg1.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.entity.AddressEntity;

import java.util.List;

public class AddressListAdapter  extends BaseAdapter{
	private List<AddressEntity>mList;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Position of the highlighted row. Rows count from 0, so -1 matches none and nothing is
	 * highlighted until setSelectItem is called.
	 */
	private int mSelectItem = -1;
	public AddressListAdapter(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	public void setData(List<AddressEntity>mList){
		this.mList = mList;
		notifyDataSetChanged();
	}
	public void setSelectItem(int  position){
		mSelectItem = position;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no position while mList is null.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public AddressEntity getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView ==null){
			convertView = mInflater.inflate(R.layout.listitem_address, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		AddressEntity entity = getItem(position);
		holder.tv_name.setText(entity.getShouhuoren());
		holder.tv_mobile.setText(entity.getMobile());
		holder.tv_address.setText(entity.getmAddress());
		// Each branch sets visibility and background because a recycled row still carries the
		// state of the entry it last showed. A bdefault of 1 shows the default marker and any
		// other value hides it.
		if(entity.getBdefault() == 1){
			holder.img_def.setVisibility(View.VISIBLE);
		}else{
			holder.img_def.setVisibility(View.GONE);
		}
		if (position == mSelectItem) {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
			}
			else {
			convertView.setBackgroundColor(Color.WHITE);
			}
		return convertView;
	}

	class ViewHolder{
		TextView tv_name;
		TextView tv_mobile;
		TextView tv_address;
		ImageView img_def;
        public ViewHolder(View convertView) {
        	tv_name = (TextView)convertView.findViewById(R.id.tv_name);
        	tv_mobile = (TextView)convertView.findViewById(R.id.tv_mobile);
        	tv_address = (TextView)convertView.findViewById(R.id.tv_address);
        	img_def = (ImageView)convertView.findViewById(R.id.img_def);
		}
	}
}
