/*
 * List adapter for previously used bank cards, showing each entry's holder name and card number in
 * two text views.
 */
package com.valrerio.yyqg1.adapter;

import android.content.Context;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.entity.BankNoEntity;

import java.util.List;

/**
 * 历史银行卡列表：持卡人和卡号。点击由收货信息页处理。
 */
public class HistoryCardListAdapter extends CommonAdapter<BankNoEntity> {

	public HistoryCardListAdapter(Context context) {
		// Starts with no list; entries come through setData.
		super(context, (List<BankNoEntity>) null, R.layout.listitem_history_card);
	}

	@Override
	public void convert(CommonViewHolder holder, BankNoEntity entity, int position) {
		holder.setText(R.id.tv_name, entity.getName());
		holder.setText(R.id.tv_card, entity.getBankno());
	}
}
