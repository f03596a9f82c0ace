/*
 * Hosts two ShareKaibaoFragment tabs, "开宝进行中" and "分享记录", in a ViewPager driven by a custom
 * indicator. onCreate builds the fragment list and adapter in initDatas, looks up the views in
 * initView, and only then wires titles, adapter and pager together. Data loads lazily. The first
 * tab loads after the window's first layout pass. Another tab loads when selected, and only if its
 * data is still null.
 */
package com.valrerio.yyqg1.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.fragment.ShareKaibaoFragment;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.view.ViewPagerIndicator;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 分享开宝
 * 
 */
public class ShareKaibaoActivity extends FragmentActivity {


	private List<Fragment> mTabContents = new ArrayList<Fragment>();
	private FragmentPagerAdapter mAdapter;
	private ViewPager mViewPager;

	private List<String> mTitles = Arrays.asList("开宝进行中",
			"分享记录");
	private List<Integer> mDatas = Arrays.asList(0, 1);
	private ViewPagerIndicator mIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android throws once content has been
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.layout_viewpager_indicator);
		initDatas();
		initView();
		
		// These calls must follow initDatas and initView, since mAdapter, mIndicator and
		// mViewPager are null until those run.
		mIndicator.setTabItemTitles(mTitles);
		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewPager, 0);
	}


	private void initDatas() {
		for (String title : mTitles) {
			LogUtil.d("position=" + mTitles.indexOf(title));
			// The titles are distinct, so indexOf gives each tab's position in list order, 0 and
			// 1.
			int position = mTitles.indexOf(title);
			// After a recreation the pager shows the fragments the system restored (named by position).
			Fragment restored = MFUtil.restoredPage(this, position);
			Fragment fragment = restored != null ? restored : ShareKaibaoFragment.newInstance(position);
			mTabContents.add(fragment);
		}
		//初始化页面的时候显示第一项,fragment已经在上面新建并添加到了contents里了,这里只需要加载第一项.
		// Once the pager has drawn its pages: loadData needs the fragment's onCreateView first.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				((ShareKaibaoFragment) mTabContents.get(0)).loadData();
			}
		});
		
		// The adapter hands out only the fragments already held in mTabContents, so getItem never
		// builds a new one.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mTabContents.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mTabContents.get(position);
			}
		};

	}

	private void initView() {
		CustomTitleBar widget_custom_titlebar = (CustomTitleBar) findViewById(R.id.widget_custom_titlebar);
		widget_custom_titlebar.setActivity(this);
		widget_custom_titlebar.setCenterTitle("分享开宝");
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
		mIndicator.setOnPageChangeListener(new ViewPagerIndicator.PageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				ShareKaibaoFragment fragment = (ShareKaibaoFragment) mTabContents.get(position);
				// A null data object means the tab was never loaded. Swiping back to a tab that
				// has already loaded does not request its data again.
				switch (position) {
				case 0:
					if(fragment.getKaibaoData() == null){
						fragment.loadData();
					}
					break;
				case 1:
					if(fragment.getRecordData() == null){
						fragment.loadData();
					}
					break;
				default:
					break;
				} 
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
}
