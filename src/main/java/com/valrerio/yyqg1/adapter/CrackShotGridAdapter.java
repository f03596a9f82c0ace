/*
 * Grid adapter for the products of one crack-shot zone: each cell shows the product thumbnail,
 * with image_null as the loader option, and the product title.
 */
package com.valrerio.yyqg1.adapter;

import android.content.Context;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.entity.ProductListEntity;
import com.valrerio.yyqg1.util.MFUtil;

import java.util.List;

/**
 * 百发百中一个面值专区的全部商品（CategoryContentActivity 的百发百中模式）。点击由页面处理。
 */
public class CrackShotGridAdapter extends CommonAdapter<ProductListEntity> {

	public CrackShotGridAdapter(Context context) {
		// Starts with no list; the items arrive later through setData.
		super(context, (List<ProductListEntity>) null, R.layout.gridview_crack_shot);
	}

	@Override
	public void convert(CommonViewHolder holder, ProductListEntity entity, int position) {
		holder.setImageByUrl(R.id.iv_picture, entity.getThumb(), MFUtil.getImageLoaderOptions(R.drawable.image_null));
		holder.setText(R.id.tv_name, entity.getTitle());
	}
}
