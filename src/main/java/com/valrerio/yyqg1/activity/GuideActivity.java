/*
 * Shows three full-size guide images in a swipeable pager, then opens MainActivity and closes
 * itself. There are two ways out: a new drag once the last page has been reached, or a tap on the
 * last image. The flag field is the state that the two scroll callbacks share.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.adapter.ImageVPagerAdapter1;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {
	private ViewPager pager;
	private int[] imgRes = { R.drawable.guide_1, R.drawable.guide_2,
			R.drawable.guide_3 };
	private List<ImageView> list;
	private Context mContext;
	private ArrayList<ImageView> mImages;
	private int count;
	private ImageVPagerAdapter1 mPageAdapter;
	/**
	 * Set once the last page is scrolled to and never cleared, so after that any new drag, even
	 * one back toward an earlier page, opens MainActivity.
	 */
	private boolean flag = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		mContext = this;
		initPager();
	}

	// 初始化ViewPager
	private void initPager() {
		pager = (ViewPager) this.findViewById(R.id.contentPager);
		// count must be set before getImagesData runs and before the listeners below compare
		// positions against count - 1, which is index 2 with three images.
		count = imgRes.length;
		getImagesData(count);
		mPageAdapter = new ImageVPagerAdapter1(mImages);
		pager.setAdapter(mPageAdapter);
		pager.setCurrentItem(0); // 当前页设为第1页
		// With three pages, a limit of 2 keeps every page attached while swiping.
		pager.setOffscreenPageLimit(2);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				if (position == count - 1) {
					flag = true;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (flag) {
					if (state == ViewPager.SCROLL_STATE_DRAGGING) {
						startActivity(new Intent(mContext, MainActivity.class));
						finish();
					}
				}
			}
		});
		// Relies on imgRes being non-empty, since get(count - 1) needs at least one image.
		mImages.get(count - 1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, MainActivity.class));
				finish();
			}
		});
	}

	// 获取ViewPager用到的ImageView数据源
	private List<ImageView> getImagesData(int imageCount) {
		// Builds the views only on the first call, and initPager reads mImages directly instead of
		// using the return value.
		if (mImages == null) {
			mImages = new ArrayList<ImageView>();
			for (int i = 0; i < imageCount; i++) {
				ImageView imageView = new ImageView(mContext);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(lp);
				imageView.setImageResource(imgRes[i]);
				mImages.add(imageView);
			}
		}
		return mImages;
	}

}
