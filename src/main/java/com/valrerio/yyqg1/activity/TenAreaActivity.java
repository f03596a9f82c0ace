/*
 * Shows two tabs, 10元专区 and 100元专区, each a fragment in a ViewPager under a tab indicator, with the
 * tab titles taken from mTitles. onCreate builds the fragments and the pager adapter first and
 * only then wires the views, since initView hands mAdapter to the pager. A tab's data is loaded
 * when its page is selected, and only if that fragment has none yet.
 */
package com.valrerio.yyqg1.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.android.pc.ioc.inject.InjectInit;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.fragment.TenAndHundredFragment;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.view.ViewPagerIndicator;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 十元专区
 * 
 */
public class TenAreaActivity extends FragmentActivity {

	private CustomTitleBar widget_custom_titlebar;

	private ViewPagerIndicator mIndicator;

	private ViewPager mViewPager;

	private List<Fragment> mTabContents = new ArrayList<Fragment>();

	private FragmentPagerAdapter mAdapter;

	/**
	 * Tab order comes from this list: position 0 is 10元专区 and position 1 is 100元专区, and each new
	 * fragment is built with its own position.
	 */
	private List<String> mTitles = Arrays.asList("10元专区", "100元专区");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_viewpager_indicator);
		initDatas();
		initView();
	}

	private void initDatas() {

		for (String title : mTitles) {
			// indexOf returns the first match, so titles must stay distinct. Two equal titles
			// would both get the first index.
			// After a recreation the pager shows the fragments the system restored (named by position).
			Fragment restored = MFUtil.restoredPage(this, mTitles.indexOf(title));
			// A restored fragment is reused as it is; a new one is made only when nothing was
			// restored at that position.
			Fragment tabFragment = restored != null ? restored : new TenAndHundredFragment(mTitles.indexOf(title));
			mTabContents.add(tabFragment);
		}

		// The adapter hands out the prebuilt fragments by position, so getCount is 2 and the pager
		// never builds fragments of its own.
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

	@InjectInit
	private void initView() {
		// 初始化标题栏
		widget_custom_titlebar = (CustomTitleBar) findViewById(R.id.widget_custom_titlebar);
		widget_custom_titlebar.setActivity(this);
		widget_custom_titlebar.setCenterTitle("十元专区");

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
		mIndicator.setTabItemTitles(mTitles);
		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewPager, 0);
		// 设置监听
		mIndicator.setOnPageChangeListener(new ViewPagerIndicator.PageChangeListener() {
			@Override
		    public void onPageSelected(int position) {
				// The cast assumes each tab content is a TenAndHundredFragment. The null check on
				// getData makes the load happen once per tab, so returning to a tab that already
				// has data does not reload it.
				TenAndHundredFragment fragment = (TenAndHundredFragment) mTabContents
						.get(position);
				if (fragment.getData() == null) {
					fragment.initData();
				}
		    }
			@Override
		    public void onPageScrolled(int position, float rate, int offset) {
		    }
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
}
