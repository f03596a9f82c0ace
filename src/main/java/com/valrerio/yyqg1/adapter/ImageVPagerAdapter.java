/*
 * ViewPager adapter for product detail pictures: one page per image URL. Each page is a new
 * ImageView that loads its URL with image_null options and is scaled with FIT_CENTER. It is added
 * to the container on instantiation and removed on destroy.
 */
package com.valrerio.yyqg1.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.util.MFUtil;

import java.util.List;

/**
 * 商品详情顶部的图片适配器，一页一张图片地址。
 */
public class ImageVPagerAdapter extends PagerAdapter {
	private Context mContext;
	private List<String> mList;

	public ImageVPagerAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<String> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the view returned by instantiateItem.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		// FIT_CENTER keeps the picture's aspect ratio, unlike the banner's FIT_XY.
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageLoader.getInstance().displayImage(mList.get(position), imageView,
				MFUtil.getImageLoaderOptions(R.drawable.image_null));
		container.addView(imageView);
		// The returned view serves as the key that destroyItem receives.
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is dropped rather than cached, so revisiting a page builds and loads it again.
		container.removeView((View) object);
	}
}
