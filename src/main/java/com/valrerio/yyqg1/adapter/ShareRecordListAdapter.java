/*
 * Lists finished draw items that were shared, together with their results. Each row repeats the
 * item fields of the ongoing list (thumbnail, title, start date, friend count, rebate) and adds
 * the winner, the lucky number, the total needed and a participation count. setData supplies the
 * list and refreshes the view. getView builds coloured SpannableStrings and binds them into a
 * recycled ViewHolder. Tapping the thumbnail opens the item's detail page through
 * MFUtil.ToAwardDetail, using the item id stored in the view's tag.
 */
package com.valrerio.yyqg1.adapter;

import android.annotation.SuppressLint;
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
import com.valrerio.yyqg1.entity.ShareRecordEntity;
import com.valrerio.yyqg1.util.DateUtil;
import com.valrerio.yyqg1.util.MFUtil;

import java.util.List;

public class ShareRecordListAdapter extends BaseAdapter {
	private Context mContext;
	private int mPosition;
	private List<ShareRecordEntity> mList;
	private LayoutInflater mInflater;
	private ShareRecordEntity mEntity;

	private ViewHolder viewHolder = null;

	public ShareRecordListAdapter(Context mContext, int position) {
		super();
		this.mContext = mContext;
		this.mPosition = position;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setData(List<ShareRecordEntity> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, before setData is called, shows as empty, so getItem is never asked for a
		// row.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public ShareRecordEntity getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		mEntity = getItem(position);

		String title = "(" + mEntity.getQishu() + "期)" + mEntity.getTitle();
		String time = "开始日期: " + DateUtil.changeDateFormat(mEntity.getTime(), "yyy-MM-dd");
		String friend = mEntity.getGonum();
		// The friend count starts at index 10, after the label, the colon and the space. For
		// friend "3" the blue span covers indexes 10 to 11.
		SpannableString spannableFriend = new SpannableString("参与开宝朋友数量: " + friend + "人");
		spannableFriend.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue)), 10,
				10 + friend.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		String money = mEntity.getFanli();
		SpannableString spannableMoney = new SpannableString("累积获得返利: " + money + "K币");
		spannableMoney.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)), 8, 8 + money.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listview_share_kaibao_result, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ImageLoader.getInstance().displayImage(mEntity.getThumb(), viewHolder.share_img,
				MFUtil.getImageLoaderOptions(0));// 下载图片
		// checkProduct casts this tag to Integer, so the value that getId returns has to be one.
		viewHolder.share_img.setTag(mEntity.getId());
		viewHolder.share_img.setOnClickListener(checkProduct);
		viewHolder.share_name.setText(title);
		viewHolder.share_time.setText(time);
		viewHolder.share_friend.setText(spannableFriend);
		viewHolder.share_rebate.setText(spannableMoney);

		String name = mEntity.getUsername();
		String address = "福建省";
		// The winner line colours the name blue from index 5, just after "获奖者: ". It then colours
		// everything from the end of the name to the end of the string, the parenthesised part,
		// green. For the name "abc" the spans are 5 to 8 and 8 to the end.
		SpannableString spannableName = new SpannableString("获奖者: " + name + "(" + address + ")");
		spannableName.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue)), 5,
				5 + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableName.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.green)), 5 + name.length(),
				spannableName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.awards_name.setText(spannableName);

		String number = mEntity.getQ_user_code();
		// The six-character prefix puts the lucky number at index 6, and the red span ends at 6 +
		// number.length().
		SpannableString spannableNum = new SpannableString("幸运号码: " + number);
		spannableNum.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)), 6,
				6 + number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.awards_number.setText(spannableNum);

		String times = mEntity.getZongrenshu();
		SpannableString spannableTimes = new SpannableString("总需人次: " + times);
		// Here the red span runs to the end of the string, since nothing follows the count.
		spannableTimes.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)), 6,
				spannableTimes.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.awards_times.setText(spannableTimes);

		// join is the fixed string "1", so every row shows one participation; the blue span covers
		// only that digit, at index 6.
		String join = "1";
		SpannableString spannableJoin = new SpannableString("本期参与: " + join + "人次");
		spannableJoin.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue)), 6,
				6 + join.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.awards_join.setText(spannableJoin);

		return convertView;
	}

	private View.OnClickListener checkProduct = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int shopid = (Integer) v.getTag();
			MFUtil.ToAwardDetail(mContext, shopid);
		}
	};

	/**
	 * Holds the views of one listview_share_kaibao_result row, looked up once when the row is
	 * inflated. awards_head is found under the id awards_icon.
	 */
	class ViewHolder {

		ImageView share_img;
		TextView share_state;
		TextView share_name;
		TextView share_time;
		TextView share_friend;
		TextView share_rebate;

		ImageView awards_head;
		TextView awards_name;
		TextView awards_number;
		TextView awards_times;
		TextView awards_join;
		TextView awards_id;

		ViewHolder(View convertView) {

			share_img = (ImageView) convertView.findViewById(R.id.share_img);
			share_state = (TextView) convertView.findViewById(R.id.share_state);
			share_name = (TextView) convertView.findViewById(R.id.share_name);
			share_time = (TextView) convertView.findViewById(R.id.share_time);
			share_friend = (TextView) convertView.findViewById(R.id.share_friend);
			share_rebate = (TextView) convertView.findViewById(R.id.share_rebate);

			awards_head = (ImageView) convertView.findViewById(R.id.awards_icon);
			awards_name = (TextView) convertView.findViewById(R.id.awards_name);
			awards_number = (TextView) convertView.findViewById(R.id.awards_number);
			awards_times = (TextView) convertView.findViewById(R.id.awards_times);
			awards_join = (TextView) convertView.findViewById(R.id.awards_join);

		}
	}

	class ViewItem {
		int state;
		int num;
		int value;
	};
}
