/*
 * ViewPager adapter over ImageViews the caller has already built, such as guide pages. Pages are
 * the caller's own views, attached when shown and detached when destroyed.
 */
package com.valrerio.yyqg1.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 引导页适配器：一页一张已建好的图片。
 */
public class ImageVPagerAdapter1 extends PagerAdapter {
	private List<ImageView> mList;

	public ImageVPagerAdapter1(List<ImageView> list) {
		// Kept by reference; the caller's views are shown as they are.
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = mList.get(position);
		// Works only because destroyItem detaches the same view first, since a view cannot have
		// two parents.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
