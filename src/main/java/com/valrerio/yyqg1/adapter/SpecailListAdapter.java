package com.valrerio.yyqg1.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.CategoryContentActivity;
import com.valrerio.yyqg1.entity.SpecailListEntity;
import com.valrerio.yyqg1.util.MFUtil;

import java.util.List;

/**
 * 首页特色专场列表适配器。点一行打开该专场的商品（CategoryContentActivity 的专题模式）。
 */
public class SpecailListAdapter extends BaseAdapter {
	private Context mContext;
	private List<SpecailListEntity> mList;

	public SpecailListAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<SpecailListEntity> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public SpecailListEntity getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_specail, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.iv_picture);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SpecailListEntity entity = getItem(position);
		holder.img.setImageResource(R.drawable.image_null);
		ImageLoader.getInstance().displayImage(entity.getThumb(), holder.img,
				MFUtil.getImageLoaderOptions(R.drawable.image_null));
		holder.name.setText(entity.getTitle());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, CategoryContentActivity.class)
						.putExtra("specail_list_entity", entity));
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView name;
	}
}
