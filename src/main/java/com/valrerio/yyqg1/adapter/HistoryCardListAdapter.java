package com.valrerio.yyqg1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.entity.BankNoEntity;

import java.util.List;

/**
 * 历史银行卡列表：持卡人和卡号。点击由收货信息页处理。
 */
public class HistoryCardListAdapter extends BaseAdapter {
	private Context mContext;
	private List<BankNoEntity> mList;

	public HistoryCardListAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<BankNoEntity> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public BankNoEntity getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_history_card, parent, false);
		}
		BankNoEntity entity = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(entity.getName());
		((TextView) convertView.findViewById(R.id.tv_card)).setText(entity.getBankno());
		return convertView;
	}
}
