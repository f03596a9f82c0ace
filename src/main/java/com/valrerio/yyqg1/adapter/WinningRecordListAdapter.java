/*
 * Binds a list of WinningRecordEntity rows to the listview_record_winning layout, showing image,
 * issue and title, draw time, lucky number, counts and a prize-status line. setData swaps the list
 * and triggers a redraw. getView reuses rows through ViewHolder tags. For SEND rows a button calls
 * APIActions.LoadConfirmGoods and keeps the row index in mPosition. confirmCallBack reads that
 * index to mark the entry SUCCESS and redraw. The status line and button appear only when mUid is
 * 0 or equals the current user's uid.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.entity.UserEntity;
import com.valrerio.yyqg1.entity.WinningRecordEntity;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.MFUtil;

import java.util.List;

public class WinningRecordListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<WinningRecordEntity> mList;
	private Context mContext;

	/**
	 * User whose records are listed; 0 or the logged-in user's uid turns on the status line and
	 * the confirm button.
	 */
	private int mUid;
	/**
	 * Shared between the button's onClick and confirmCallBack: it holds the last clicked row, and
	 * that is the entry the callback updates.
	 */
	private int mPosition = 0;

	public WinningRecordListAdapter(Context context,int uid) {
		super();
		mContext = context;
		mUid = uid;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps a reference to the caller's list, not a copy, and redraws at once.
	 */
	public void setData(List<WinningRecordEntity> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached to a ListView before setData
		// is called.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public WinningRecordEntity getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and change when setData
		// replaces the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflate only when the ListView has no recycled row; the holder caches the findViewById
		// lookups on the view's tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listview_record_winning, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		WinningRecordEntity record = getItem(position);
		// getBizhong()==1 takes precedence over getQuanzi()==1. When neither holds, the flag is
		// hidden so a recycled row does not keep an old one.
		if(1==record.getBizhong()){
			viewHolder.win_flag.setVisibility(View.VISIBLE);
			viewHolder.win_flag.setImageResource(R.drawable.flag_baifa);
		}else{
			if(1 == record.getQuanzi()){
				viewHolder.win_flag.setVisibility(View.VISIBLE);
				viewHolder.win_flag.setImageResource(R.drawable.flag_quanzi);
			}
			else{
				viewHolder.win_flag.setVisibility(View.GONE);
			}
		}
		
		String need;
		String number;
		String join;
		
		// Rows with getBizhong()==1 hide the total, number and join lines; all other rows show and
		// fill them.
		if(1==record.getBizhong()){
			viewHolder.tv_need.setVisibility(View.GONE);
			viewHolder.win_number.setVisibility(View.GONE);
			viewHolder.win_join.setVisibility(View.GONE);
		}
		else{
			viewHolder.tv_need.setVisibility(View.VISIBLE);
			viewHolder.win_number.setVisibility(View.VISIBLE);
			viewHolder.win_join.setVisibility(View.VISIBLE);
			
			need = record.getZongrenshu();
			number = record.getQ_user_code();
			
			// Each label before its value is six characters long, so the colour span starts at 6.
			// For number "10000023" the span runs from 6 to 14 and colours only the value.
			SpannableString spanNumber = new SpannableString("幸运号码: " + number);
			spanNumber.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)), 
					6, number.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			// For 35 joins the span runs from 6 to 8, so the trailing unit after the number stays
			// uncoloured.
			join = String.valueOf(record.getJointimes());
			SpannableString spanJoin = new SpannableString("本期参与: " + join + "人次");
			spanJoin.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue)), 
					6, join.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			String needText = "总需: " + need + "人次";
			
			viewHolder.tv_need.setText(needText);
			viewHolder.win_number.setText(spanNumber);
			viewHolder.win_join.setText(spanJoin);
		}
		
		String time = record.getQ_end_time();
		int type = record.getType();
		int state = record.getStatus();

		// Loads the thumbnail asynchronously through the ImageLoader that App.onCreate
		// initialises.
		ImageLoader.getInstance().displayImage(record.getThumb(), viewHolder.iv_img, MFUtil.getImageLoaderOptions(0));
		viewHolder.tv_name.setText("(" + record.getQishu() + "期)" + record.getTitle());
		
		
		// Same six-character prefix; only the end time is coloured gray.
		SpannableString timeString = new SpannableString("揭晓时间: " + time);
		timeString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_gray)), 
				6, time.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.win_time.setText(timeString);

		SpannableString stateString = null;

		// A uid of 0 is treated as viewing one's own list. When mUid is nonzero,
		// UserEntity.getCurrentUser() must return a user, because getUid() is called on it.
		if(mUid == 0 || mUid == UserEntity.getCurrentUser().getUid()){
			// Each state sets its own text and colour. The button shows only for SEND and SUCCESS,
			// and only SEND gets a click handler; SUCCESS clears the one a recycled row keeps.
			if(state == MyConstants.AWARD_STATUS_SET){
				viewHolder.win_btn.setVisibility(View.GONE);
				String str = "未处理";
				stateString = new SpannableString(str);
				stateString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)), 
						0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(state == MyConstants.AWARD_STATUS_WAIT){
				viewHolder.win_btn.setVisibility(View.GONE);
				viewHolder.win_btn.setBackgroundResource(R.drawable.win_red);
				String str;
				if(type == MyConstants.AWARD_TYPE_AWARD){
					str = "等待奖品派送";
					stateString = new SpannableString(str);
					stateString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange)), 
							0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}else{
					str = "兑换中";
					stateString = new SpannableString(str);
					stateString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange)), 
							0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}else if(state == MyConstants.AWARD_STATUS_SEND){
				viewHolder.win_btn.setVisibility(View.VISIBLE);
				viewHolder.win_btn.setBackgroundResource(R.drawable.win_red);
				// The row index goes on the button tag, and onClick reads it from there when the
				// button is pressed.
				viewHolder.win_btn.setTag(position);
				viewHolder.win_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mPosition = (Integer) v.getTag();
						
						// Looks up the record id at click time and sends it with confirmCallBack,
						// which runs when the request returns.
						int recordId = getItem(mPosition).getId();
						LogUtil.d("mPosition="+mPosition+"id="+recordId);
						APIActions.LoadConfirmGoods(mContext, recordId,confirmCallBack);
					}
				});
				
				String str;
				if(type == MyConstants.AWARD_TYPE_AWARD){
					str = "正在派送";
				}
				else{
					str = "已发送";
				}
				stateString = new SpannableString(str);
				stateString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange)), 
						0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(state == MyConstants.AWARD_STATUS_SUCCESS){
				viewHolder.win_btn.setVisibility(View.VISIBLE);
				viewHolder.win_btn.setBackgroundResource(R.drawable.win_gray);
				viewHolder.win_btn.setOnClickListener(null);
				String str = "已完成";
				stateString = new SpannableString(str);
				stateString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.green)), 
						0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(state == MyConstants.AWARD_STATUS_FAIL){
				viewHolder.win_btn.setVisibility(View.GONE);
				String str = "超时自动放弃";
				stateString = new SpannableString(str);
				stateString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_light_gray)), 
						0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			// setText resets the label, then append adds the status text, so only the status word
			// carries the colour span.
			viewHolder.win_state.setText("奖品状态: ");
			viewHolder.win_state.append(stateString);
		}else{
			// Rows for another user's records hide both the status line and the button.
			viewHolder.win_state.setVisibility(View.GONE);
			viewHolder.win_btn.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds one row's views so getView skips findViewById on recycled rows; tv_name is bound to
	 * R.id.win_name.
	 */
	class ViewHolder {
		ImageView iv_img;
		ImageView win_flag;		
		TextView win_name;
		TextView tv_name;
		TextView tv_need;
		TextView win_number;
		TextView win_join;
		TextView win_time;
		TextView win_state;
		TextView win_btn;
		Button btn_add;
		ProgressBar progressbar;

		ViewHolder(View view) {
			iv_img = (ImageView) view.findViewById(R.id.win_img);
			win_flag = (ImageView) view.findViewById(R.id.win_flag);			
			tv_name = (TextView) view.findViewById(R.id.win_name);
			tv_need = (TextView) view.findViewById(R.id.win_need);
			win_number = (TextView) view.findViewById(R.id.win_number);
			win_join = (TextView) view.findViewById(R.id.win_join);
			win_time = (TextView) view.findViewById(R.id.win_time);
			win_state = (TextView) view.findViewById(R.id.win_state);
			win_btn = (TextView) view.findViewById(R.id.win_btn);
		}

	}
	
	/**
	 * Handles the confirm-goods reply; APIActions.handerCallBack parses the body into JsonData.
	 */
	AjaxCallBack confirmCallBack = new AjaxCallBack() {
		
		@Override
		public boolean stop() {
			return false;
		}
		
		@Override
		public void callBack(ResponseEntity response) {
			JsonData jsonData = APIActions.handerCallBack(mContext, response.getContentAsString());
			// On a failed reply nothing changes, so the row keeps its SEND state and its button.
			if (jsonData.isSucess()) {
				LogUtil.d("确认收货");
				String endtime = jsonData.getJson("end_time");

				// After a confirmed receipt the row is set to AWARD_STATUS_SUCCESS, given the end
				// time from the response, and redrawn.
				mList.get(mPosition).setStatus(MyConstants.AWARD_STATUS_SUCCESS);
				mList.get(mPosition).setEnd_time(endtime);
				notifyDataSetChanged();
			}
		}
	};
}
