package com.valrerio.yyqg1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.util.MFUtil;

import java.util.List;

/**
 * 晒单详情的图片列表，一行一张图片地址。
 */
public class ShowOrderDetailImageLoaderAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mList;

	public ShowOrderDetailImageLoaderAdapter(Context context, List<String> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public String getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_show_order_image, parent, false);
		}
		ImageLoader.getInstance().displayImage(getItem(position), (ImageView) convertView,
				MFUtil.getImageLoaderOptions(R.drawable.image_null));
		return convertView;
	}
}
