/*
 * Shows recharge records from setData as rows with a payment icon, title, time, amount, status and
 * order number. Each record's payment_id chooses the presentation. The FL, HB and KB types show
 * the amount in K币 with the kb icon and no order number. The other types show 元, their own icon
 * where one is mapped, and the order number.
 */
package com.valrerio.yyqg1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.entity.RechargeRecordEntity;

import java.util.List;

public class RechargeRecordAdapter extends BaseAdapter{

	private List<RechargeRecordEntity> mList;
	private LayoutInflater mInflater = null;
	private int[] imgRes = {R.drawable.alipy, R.drawable.wechat, R.drawable.unionpay};
	private Context mContext;
	public RechargeRecordAdapter(Context context){
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}
	
	/**
	 * Replaces the list reference and redraws; passing null empties the list view.
	 */
	public void setData(List<RechargeRecordEntity> list){
		mList = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mList == null?0:mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if(view == null){
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.listview_record_recharge, null);
			holder.img = (ImageView) view.findViewById(R.id.recharge_img);
			holder.type = (TextView) view.findViewById(R.id.recharge_type);
			holder.order = (TextView) view.findViewById(R.id.recharge_order);
			holder.time = (TextView) view.findViewById(R.id.recharge_time);
			holder.money = (TextView) view.findViewById(R.id.recharge_money);
			holder.state = (TextView) view.findViewById(R.id.recharge_state);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		RechargeRecordEntity entity = mList.get(position);
		if(entity != null){
			// type is compared with equals in every branch below, so payment_id must be non-null
			// for a listed record.
			String type = entity.getPayment_id();
			holder.time.setText(entity.getPlace_at());
			// The same three-type test is repeated below for the order row. Both tests must list
			// the same types to keep the amount unit and order visibility consistent.
			if(type.equals(MyConstants.RECHARGE_TYPE_FL)||type.equals(MyConstants.RECHARGE_TYPE_HB)||type.equals(MyConstants.RECHARGE_TYPE_KB)){
				holder.money.setText(entity.getAlready_pay() + "K币");
			}else {
				holder.money.setText(entity.getAlready_pay() + "元");
			}
			// Only status "3" shows 充值成功; any other status clears what a reused row showed.
			holder.state.setText("3".equals(entity.getStatus()) ? "充值成功" : "");
			holder.type.setText(entity.getTitle());
			// The icon is chosen by payment_id; FL, HB and KB share the kb icon.
			if(type.equals(MyConstants.RECHARGE_TYPE_WX)){
				holder.img.setImageResource(R.drawable.wechat);
			}else if(type.equals(MyConstants.RECHARGE_TYPE_ZFB)){
				holder.img.setImageResource(R.drawable.alipy);
			}else if(type.equals(MyConstants.RECHARGE_TYPE_YL)){
				holder.img.setImageResource(R.drawable.unionpay);
			}else if(type.equals(MyConstants.RECHARGE_TYPE_FL)){
				holder.img.setImageResource(R.drawable.kb);
			}else if(type.equals(MyConstants.RECHARGE_TYPE_HB)){
				holder.img.setImageResource(R.drawable.kb);
			}else if(type.equals(MyConstants.RECHARGE_TYPE_KB)){
				holder.img.setImageResource(R.drawable.kb);
			}
			else if(type.equals(MyConstants.RECHARGE_TYPE_RB)){
				holder.img.setImageResource(R.drawable.icon_rongbao);
			}
			// Visibility is set in both branches because rows are recycled. An order row hidden
			// for a coin record would otherwise stay hidden when the row is reused for a cash
			// record.
			if(type.equals(MyConstants.RECHARGE_TYPE_FL)||type.equals(MyConstants.RECHARGE_TYPE_HB)||type.equals(MyConstants.RECHARGE_TYPE_KB)){
				holder.order.setVisibility(View.GONE);
			}else{
				holder.order.setVisibility(View.VISIBLE);
				holder.order.setText("订单号:" + entity.getOrder_sn());
			}
		}
		return view;
	}
	
static class ViewHolder {
		public ImageView img ;
		public TextView type;
		public TextView order;
		public TextView time;
		public TextView money;
		public TextView state;
	}

}
