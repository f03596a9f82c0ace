/*
 * Shows a list of order-show posts. Each row binds the poster's avatar and name, the post time,
 * title and text, the product title with its issue number, and a grid of the post's images.
 * Tapping any image in the grid opens ShowOrderDetailActivity with the row's whole record. Tapping
 * the avatar opens the poster's page through MFUtil.ToHisActivity. The list is handed in once,
 * through the constructor.
 */
package com.valrerio.yyqg1.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.ShowOrderDetailActivity;
import com.valrerio.yyqg1.entity.ShowRecordEntity;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.view.RoundImageView;

import java.util.List;

public class ShareOrderListAdapter extends BaseAdapter { 
	private Context mContext;
	private List<ShowRecordEntity> mList;
	
	int imgs[]=new int[]{R.drawable.shareorder_img,R.drawable.shareorder_img,R.drawable.shareorder_img };
	
	public ShareOrderListAdapter(Context context, List<ShowRecordEntity> showRecordList) {
		super();
		this.mContext = context;
		this.mList=showRecordList;
	}




	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public ShowRecordEntity getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if(convertView==null){ 
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_record_shareorder,parent,false); 
			holder = new ViewHolder(convertView); 
			convertView.setTag(holder); 
		}else{ 
			holder = (ViewHolder)convertView.getTag(); 

		}
		if(mList!=null){
			final ShowRecordEntity item = mList.get(position);
			ImageLoader.getInstance().displayImage(item.getUserhead(), holder.userhead, MFUtil.getImageLoaderOptions(0));// 下载图片
			holder.username.setText(item.getUsername());
			holder.sd_time.setText(item.getSd_time());
			holder.sd_title.setText(item.getSd_title());
			holder.title.setText("(" + item.getQihao() + "期)" + item.getTitle());
			holder.sd_content.setText(item.getSd_content());
			// A new CommonAdapter is set on every bind, so a recycled row's grid always shows this
			// row's thumbnail URLs, each loaded into R.id.list_imageView.
			holder.gridView.setAdapter(new CommonAdapter<String>(mContext,item.getSd_thumbs(),R.layout.layout_listitem_image) {
				@Override
				public void convert(CommonViewHolder helper, String item, int position) {
					helper.setImageByUrl(R.id.list_imageView, item,MFUtil.getImageLoaderOptions());
				}
			});
			// The grid's tag holds the outer row index. The click handler reads it from parent
			// because its own position parameter is the image's index within the grid, not the
			// row.
			holder.gridView.setTag(position);
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					int index = (Integer) parent.getTag();
					// The image index is not used: any image in the grid opens the detail screen
					// for the whole post.
					ShowRecordEntity record = mList.get(index);
					mContext.startActivity(new Intent(mContext,
							ShowOrderDetailActivity.class).putExtra("show_entity", record));
				}

			});
			
			// The avatar click handler reads the uid back from this tag as an Integer, so it opens
			// the profile of this row's own user even after the view is recycled.
			holder.userhead.setTag(Integer.valueOf(item.getUid()));
			holder.userhead.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int uid=(Integer)v.getTag();
					MFUtil.ToHisActivity(mContext, uid);
				}});
		}

		return convertView;
	}




	class ViewHolder{
		RoundImageView userhead;//用户头像
		TextView username;//昵称
		
		TextView sd_time;//秀单晒单时间
		TextView sd_title;//秀单标题
		
		TextView title;//商品标题
		TextView sd_content;//秀单内容
		GridView gridView;
		
		
		ViewHolder(View convertView) {
			userhead = (RoundImageView) convertView.findViewById(R.id.userhead);
			username = (TextView) convertView.findViewById(R.id.username);
			sd_time = (TextView) convertView.findViewById(R.id.sd_time);
			sd_title = (TextView) convertView.findViewById(R.id.sd_title);
			title = (TextView) convertView.findViewById(R.id.title);
			sd_content = (TextView) convertView.findViewById(R.id.sd_content); 
			gridView = (GridView) convertView.findViewById(R.id.gridView);
		} 
	}

}
