/*
 * Horizontal list adapter for one crack-shot zone: the products come first, then one extra "view
 * all" cell. getItem returns null for that extra position. getView uses the null to turn the cell
 * into its "view all" form, hiding the image and showing fixed text.
 */
package com.valrerio.yyqg1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.entity.ProductListEntity;
import com.valrerio.yyqg1.util.MFUtil;

import java.util.List;

/**
 * 百发百中一个面值专区的横向商品列表。商品之后还有一格“查看全部”，位置等于商品数，所以 getCount 是商品数加1。
 */
public class CrackShotHorizontalListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ProductListEntity> mList;

	public CrackShotHorizontalListAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<ProductListEntity> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With 3 products the count is 4: positions 0 to 2 are products and 3 is "view all". A
		// null list gives 0, so getItem is not reached before data is set.
		return mList == null ? 0 : mList.size() + 1;
	}

	/** 最后一格（查看全部）为 null */
	@Override
	public ProductListEntity getItem(int position) {
		// Only position == mList.size() falls through to null, which marks the "view all" cell.
		return position < mList.size() ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_crack_shot_horizontal, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.iv_picture);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductListEntity entity = getItem(position);
		if (entity == null) {
			// Each branch resets the visibility and text the other branch changes, because one
			// recycled view can move between a product cell and the "view all" cell.
			holder.img.setVisibility(View.GONE);
			holder.name.setText("查看全部");
		} else {
			holder.img.setVisibility(View.VISIBLE);
			// Clears the previous picture first, so a recycled cell does not show the last
			// product's image while the new one loads.
			holder.img.setImageResource(R.drawable.image_null);
			ImageLoader.getInstance().displayImage(entity.getThumb(), holder.img,
					MFUtil.getImageLoaderOptions(R.drawable.image_null));
			holder.name.setText(entity.getTitle());
		}
		return convertView;
	}

	/**
	 * Stored as the convert view's tag so the two children are looked up only once per inflated
	 * view.
	 */
	private class ViewHolder {
		ImageView img;
		TextView name;
	}
}
