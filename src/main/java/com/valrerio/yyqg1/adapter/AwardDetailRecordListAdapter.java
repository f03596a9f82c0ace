/*
 * Drives an expandable list of purchase records in which each group is a BuyRecord whose date
 * forms the header, and its children are the BuyRecordEntity items in its Dlist. setData swaps the
 * group list and redraws. The list view then calls getGroupView and getChildView, which read their
 * data through getGroup and getChild. Each child row shows the buyer's avatar, name, address text
 * and a join-count line, and tapping the avatar opens MFUtil.ToHisActivity for that buyer's uid.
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
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.entity.BuyRecord;
import com.valrerio.yyqg1.entity.BuyRecordEntity;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.util.StringUtil;
import com.valrerio.yyqg1.view.RoundImageView;

import java.util.List;

@SuppressLint("NewApi")
public class AwardDetailRecordListAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
    private List<List<String>>mChildArray;
    private List<String>mGroupArray;
    private List<BuyRecord>mList;
	public AwardDetailRecordListAdapter(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	public void setData(List<BuyRecord>mList){
		this.mList = mList;
		notifyDataSetChanged();
	}
	private class groupViewHolder{
		TextView tv_time;
	}
	private class childViewHolder{
		RoundImageView img_icon;
		TextView tv_name;
		TextView tv_address;
		TextView tv_detail;
	    public childViewHolder(View view) {
	    	img_icon = (RoundImageView)view.findViewById(R.id.img_icon);
	    	tv_name = (TextView)view.findViewById(R.id.tv_name);
	    	tv_address = (TextView)view.findViewById(R.id.tv_address);
	    	tv_detail = (TextView)view.findViewById(R.id.tv_detail);
		}
	}
	@Override
	public int getGroupCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count is read straight from the group's Dlist, so every BuyRecord in the list needs
		// a non-null Dlist.
		return mList == null ? 0 :mList.get(groupPosition).getDlist().size();
	}

	@Override
	public BuyRecord getGroup(int groupPosition) {
		return mList == null ? null :mList.get(groupPosition);
	}

	@Override
	public BuyRecordEntity getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).getDlist().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and hasStableIds reports false, so the list view does not rely
		// on ids staying the same across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		groupViewHolder holder;
		if(convertView == null ){
			holder = new groupViewHolder();
			convertView = mInflater.inflate(R.layout.listview_awarddetail_record_parent, null,false);
			holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		}else{
			holder = (groupViewHolder)convertView.getTag();
		}
		holder.tv_time.setText(getGroup(groupPosition).getDate());
		
		// A group whose date equals the previous group's date gets a header only 1 pixel high, so
		// each date is shown once. For example, groups dated A, A, B show full headers for groups
		// 0 and 2. Group 0 always gets a full header, as its view may be a recycled 1-pixel one.
		if(groupPosition>0){
			LogUtil.d("groupPosition="+groupPosition);
			LogUtil.d(getGroup(groupPosition).getDate());
			LogUtil.d(getGroup(groupPosition-1).getDate());
			if(getGroup(groupPosition).getDate().equals(getGroup(groupPosition-1).getDate())){
				convertView.setLayoutParams(new AbsListView.LayoutParams(     
			            AbsListView.LayoutParams.MATCH_PARENT, 1));  
			}else{
				convertView.setLayoutParams(new AbsListView.LayoutParams(     
			            AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)); 
			}
		}else{
			convertView.setLayoutParams(new AbsListView.LayoutParams(
		            AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		childViewHolder holder;
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.listview_awarddetail_record, null,false);
			holder = new childViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (childViewHolder)convertView.getTag();
		}
		BuyRecordEntity entity = getChild(groupPosition, childPosition);
		// The image options fall back to head_mine for the avatar. The uid is stored on the icon
		// on every bind, so a tap on a recycled row opens the buyer now shown rather than the one
		// shown before.
		ImageLoader.getInstance().displayImage(entity.getUserhead(), holder.img_icon, MFUtil.getImageLoaderOptions(R.drawable.head_mine));
		holder.img_icon.setTag(Integer.valueOf(entity.getUid()));
		holder.img_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is always an Integer here because every bind sets it with
				// Integer.valueOf before the view can be tapped.
				int uid = (Integer)v.getTag();
				MFUtil.ToHisActivity(mContext, uid);
			}
		});
		holder.tv_name.setText(entity.getUsername());
		holder.tv_address.setText(StringUtil.Ip2Str(entity.getIp()));
		String  times = entity.getJointimes();
		// The text reads "参与了", then the count, then "人次", then the time. The prefix is 3
		// characters, so the span from 3 to 3 + times.length() colours exactly the count. For
		// times "12" the span runs from index 3 up to 5.
		SpannableString spannableDetail = new SpannableString("参与了"+times+"人次"+entity.getTime());
		spannableDetail.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue)),3,3 + times.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.tv_detail.setText(spannableDetail);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report that they are not selectable, so rows take no list selection, but the
		// avatar still reacts through its own click listener.
		return false;
	}

}
