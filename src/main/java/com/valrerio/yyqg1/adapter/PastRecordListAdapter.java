/*
 * Shows each past round of a draw as a list row, with its round number and either a waiting
 * message or the winner's details. setData replaces the list and redraws, and getView chooses what
 * to show from the entry's progress string, "ing" or "end". getItem and getItemId return fixed
 * values, so the list gets no item or id from this adapter. Tapping the winner's avatar opens a
 * screen for that user through MFUtil.ToHisActivity.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.entity.PastRecordEntity;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.util.StringUtil;
import com.valrerio.yyqg1.view.RoundImageView;

import java.util.List;

public class PastRecordListAdapter extends BaseAdapter {
	private Context mContext;
	private List<PastRecordEntity> mPastRecordList;

	public PastRecordListAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<PastRecordEntity> list) {
		mPastRecordList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mPastRecordList == null ? 0 : mPastRecordList.size();
	}

	@Override
	public Object getItem(int which) {
		return null;
	}

	@Override
	public long getItemId(int which) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			// The row is inflated with no parent, so its root layout attributes are not applied
			// against the list.
			view = LayoutInflater.from(mContext).inflate(
					R.layout.listview_past_record, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		PastRecordEntity entity = mPastRecordList.get(position);
		// qishu
		holder.tv_number.setText(entity.getQishu() + "期");
		// progress is a field, but it only holds the current row's value during this call and is
		// overwritten for each row.
		progress = mPastRecordList.get(position).getProgress();
		// Any value other than "ing" or "end" touches neither block, so the row keeps whatever its
		// recycled view last showed for the time and winner.
		if (progress.equals("ing")) {
			holder.layout_winner.setVisibility(View.GONE);
			String str = "请稍后，正在揭晓……";
			SpannableString spannableString = new SpannableString(str);
			spannableString.setSpan(
					new ForegroundColorSpan(mContext.getResources().getColor(
							R.color.red)), 0, str.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tv_time.setText(spannableString);
		} else if (progress.equals("end")) {
			holder.layout_winner.setVisibility(View.VISIBLE);
			// q_end_time
			holder.tv_time.setText("揭晓时间：" + entity.getQ_end_time());
			// username
			String name = entity.getUsername();
			String ip = "(" + StringUtil.Ip2Str(entity.getIp()) + ")";
			// Offsets count from the 5-char prefix "获奖者: ". With name "abc", blue covers 5 to 8,
			// and green covers the bracketed address from 8 to the end.
			SpannableString spannableName = new SpannableString("获奖者: " + name
					+ ip);
			spannableName.setSpan(new ForegroundColorSpan(mContext
					.getResources().getColor(R.color.blue)), 5, name.length()
					+ 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableName.setSpan(
					new ForegroundColorSpan(mContext.getResources().getColor(
							R.color.green)), 5 + name.length(),
							5 + name.length() + ip.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tv_name.setText(spannableName);
			// uid
			String uid = entity.getUid();
			// This prefix and the next two are each 6 chars, so each colour starts at 6 and spans
			// the value: a uid "1234" is coloured from 6 to 10.
			SpannableString spannableId = new SpannableString("用户ID: " + uid);
			spannableId.setSpan(new ForegroundColorSpan(mContext.getResources()
					.getColor(R.color.text_light_black)), 6, uid.length() + 6,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tv_id.setText(spannableId);
			// q_user_code
			String luckNumber = entity.getQ_user_code();
			SpannableString spannableLuckNum = new SpannableString("幸运号码: "
					+ luckNumber);
			spannableLuckNum.setSpan(new ForegroundColorSpan(mContext
					.getResources().getColor(R.color.red)), 6,
					luckNumber.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tv_lucky_number.setText(spannableLuckNum);
			// jointimes
			String join = entity.getJointimes();
			SpannableString spannableJoin = new SpannableString("本期参与: " + join + "人次");
			spannableJoin.setSpan(new ForegroundColorSpan(mContext.getResources()
					.getColor(R.color.blue)), 6, join.length() + 6,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tv_join.setText(spannableJoin);
			// userhead
			ImageLoader.getInstance().displayImage(entity.getUserhead(),
					holder.img_icon, MFUtil.getImageLoaderOptions(0));
			// The parsed uid is stored in the tag and read back on click, so the listener uses
			// whatever row the view is currently bound to.
			holder.img_icon.setTag(StringUtil.ParseInt(entity.getUid()));
			holder.img_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int uid = (Integer) v.getTag();
					MFUtil.ToHisActivity(mContext, uid);
				}
			});
		}
		return view;
	}

	private class ViewHolder {
		View layout_winner;
		RoundImageView img_icon;
		TextView tv_number;
		TextView tv_time;
		TextView tv_name;
		TextView tv_id;
		TextView tv_lucky_number;
		TextView tv_join;

		ViewHolder(View itemView) {
			layout_winner = itemView.findViewById(R.id.layout_winner);
			tv_number = (TextView) itemView.findViewById(R.id.tv_number);
			tv_time = (TextView) itemView.findViewById(R.id.tv_time);
			img_icon = (RoundImageView) itemView.findViewById(R.id.img_icon);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			tv_id = (TextView) itemView.findViewById(R.id.tv_id);
			tv_lucky_number = (TextView) itemView
					.findViewById(R.id.tv_lucky_number);
			tv_join = (TextView) itemView.findViewById(R.id.tv_nojoin);
		}
	}

	/**
	 * Holds the progress of the row being bound.
	 */
	String progress;
	int mState = 1;
}
