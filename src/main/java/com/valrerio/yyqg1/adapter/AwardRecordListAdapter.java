/*
 * Fills listview_award_record rows with winning records, showing the product image, title, issue
 * number, join count, lucky number and announcement time. Each text is a fixed label followed by a
 * value, and a span colours only the value part. Data arrives through the constructor or through
 * setData, and only setData also triggers a redraw.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.entity.WinningRecordEntity;
import com.valrerio.yyqg1.util.MFUtil;

import java.util.List;

public class AwardRecordListAdapter extends BaseAdapter {
	/**
	 * The holder is kept as a field but reassigned on every getView call, so it only refers to the
	 * row being bound at that moment.
	 */
	ViewHolder viewHolder = null;
	private Context mContext;
	private LayoutInflater mInflater;
	private List<WinningRecordEntity> mList;

	public AwardRecordListAdapter(Context context,List<WinningRecordEntity>mList) {
		this.mContext = context;
		this.mList = mList;
		this.mInflater = LayoutInflater.from(context);
	}
	public void setData(List<WinningRecordEntity>mList){
	  this.mList = mList;
	  notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mList==null? 0 :mList.size() ;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			// Inflating against parent without attaching lets the row keep the layout attributes
			// of its root element.
			convertView = mInflater.inflate(R.layout.listview_award_record, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		WinningRecordEntity entity = mList.get(position);
		String title = entity.getTitle();
		// Each label, such as "获奖商品: ", is four characters plus a colon and a space, 6 characters
		// in all. Every span therefore starts at 6 and ends after the value. For example, an
		// 8-character title is coloured from index 6 up to 14.
		SpannableString spannableTitle = new SpannableString("获奖商品: "+title);
		spannableTitle.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue)), 6, 6 + title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		String issue = entity.getQishu();
		SpannableString spannableIssue = new SpannableString("商品期号: " + issue);
		spannableIssue.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_gray)), 6,6 +issue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// The join count is turned into text first so that its length can bound the span. The "人次"
		// suffix lies past the span and keeps the default colour.
		String join = String.valueOf(entity.getJointimes());
		SpannableString spannableJoin = new SpannableString("本期参与: " + join+"人次");
		spannableJoin.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue)), 6, 6 + join.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		String number = entity.getQ_user_code();
		SpannableString spannableNumber = new SpannableString("幸运号码: " +number);
		// Title and join count are blue, issue and time are text_gray, and the lucky number is
		// red.
		spannableNumber.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)), 6, 6 + number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		String time = entity.getQ_end_time();
		SpannableString spannableTime = new SpannableString("揭晓时间: "+time);
		spannableTime.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_gray)), 6, 6 + time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
			ImageLoader.getInstance().displayImage(entity.getThumb(), viewHolder.iv_img, MFUtil.getImageLoaderOptions(0));
			viewHolder.win_comm.setText(spannableTitle);
			viewHolder.win_issue.setText(spannableIssue);
			viewHolder.win_join.setText(spannableJoin);
			viewHolder.win_number.setText(spannableNumber);
			viewHolder.win_time.setText(spannableTime);
		return convertView;
	}
	class ViewHolder {
		ImageView iv_img;
		TextView win_comm;
		TextView win_issue;
		TextView win_join;
		TextView win_number;
		TextView win_time;
		ViewHolder(View view) {
			iv_img = (ImageView)view.findViewById(R.id.win_img);
			win_comm = (TextView)view.findViewById(R.id.win_comm);
			win_issue = (TextView)view.findViewById(R.id.win_issue);
			win_join = (TextView)view.findViewById(R.id.win_join);
			win_number = (TextView)view.findViewById(R.id.win_number);
			win_time = (TextView)view.findViewById(R.id.win_time);
		}
	}
}
