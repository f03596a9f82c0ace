/*
 * Feeds a four-cell grid of share targets. Each cell is a CheckedTextView labelled from names,
 * with an icon on its left: the light icon for the checked cell and the gray icon for every other
 * cell. setCheckedPosition stores which cell is checked, and getView reads it each time it binds a
 * cell.
 */
package com.valrerio.yyqg1.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.valrerio.yyqg1.R;

public class ShareGridAdapter extends BaseAdapter {

	private Context context;
	
	/**
	 * imgs, imgs_gray and names are all indexed by the same position, so they must keep the same
	 * order and a length of four to match getCount.
	 */
	int imgs[]=new int[]{R.drawable.share_friends_light ,R.drawable.share_wechat_light , R.drawable.share_qzone_light ,R.drawable.share_qq_light};
	int imgs_gray[]=new int[]{R.drawable.share_friends_gray ,R.drawable.share_wechat_gray , R.drawable.share_qzone_gray ,R.drawable.share_qq_gray};
	String names[]=new String[]{"微信朋友圈","微信好友","QQ空间","QQ好友"};

	/**
	 * -1 matches no position, so every cell starts gray and unchecked.
	 */
	private int checkedPosition = -1;

	public ShareGridAdapter(Context context) {
		this.context = context;
	}

	public int getCount() {
		return 4;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Only stores the index; cells already on screen change when they are bound again, for example
	 * after notifyDataSetChanged.
	 */
	public void setCheckedPosition(int position){
		this.checkedPosition=position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridview_share_oreder_share, null);
		}
		CheckedTextView checkedTextView = (CheckedTextView) convertView
				.findViewById(R.id.checkedTextView);
		checkedTextView.setText(names[position]);
		Drawable drawable=null;
		
		if(position==checkedPosition){
			drawable = context.getResources().getDrawable(imgs[position]);
			checkedTextView.setChecked(true);
		}else{
			drawable = context.getResources().getDrawable(imgs_gray[position]);
			checkedTextView.setChecked(false);
		}
		// setCompoundDrawables draws a drawable inside its own bounds, so the bounds are first set
		// to the drawable's minimum width and height.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		
		checkedTextView.setCompoundDrawables(drawable, null, null, null);//设置左上右下

		return convertView;
	}

}
