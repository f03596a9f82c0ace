/*
 * List adapter for the pictures of an order share's detail page: each row loads one image URL into
 * iv_picture with image_null options.
 */
package com.valrerio.yyqg1.adapter;

import android.content.Context;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.util.MFUtil;

import java.util.List;

/**
 * 晒单详情的图片列表，一行一张图片地址。
 */
public class ShowOrderDetailImageLoaderAdapter extends CommonAdapter<String> {

	public ShowOrderDetailImageLoaderAdapter(Context context, List<String> list) {
		// The list passed here is kept by reference, as in CommonAdapter.
		super(context, list, R.layout.listitem_show_order_image);
	}

	@Override
	public void convert(CommonViewHolder holder, String url, int position) {
		holder.setImageByUrl(R.id.iv_picture, url, MFUtil.getImageLoaderOptions(R.drawable.image_null));
	}
}
