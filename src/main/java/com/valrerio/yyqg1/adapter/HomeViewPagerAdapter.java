/*
 * ViewPager adapter for the home banner. Each page is a freshly built ImageView that loads the
 * entry's thumb, stretched with FIT_XY. Tapping a page passes the entry's shoplistid to
 * MFUtil.ToAwardDetail. Pages are added to the container when instantiated and removed when
 * destroyed.
 */
package com.valrerio.yyqg1.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.entity.HomeViewPagerEntity;
import com.valrerio.yyqg1.util.MFUtil;

import java.util.List;

/**
 * 首页轮播图适配器。点一张图打开它的商品详情。
 */
public class HomeViewPagerAdapter extends PagerAdapter {
	private Context mContext;
	private List<HomeViewPagerEntity> mList;

	public HomeViewPagerAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<HomeViewPagerEntity> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Declared final so the click listener below can capture the entry for this page.
		final HomeViewPagerEntity entity = mList.get(position);
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(entity.getThumb(), imageView,
				MFUtil.getImageLoaderOptions(R.drawable.image_null));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the entry captured when the page was built, so a later setData does not
				// change where an existing page leads.
				MFUtil.ToAwardDetail(mContext, entity.getShoplistid());
			}
		});
		container.addView(imageView);
		// The view doubles as the key object that destroyItem later receives.
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view instantiateItem added; pages are not reused.
		container.removeView((View) object);
	}
}
