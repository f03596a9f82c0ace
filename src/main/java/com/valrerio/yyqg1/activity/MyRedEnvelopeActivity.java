/*
 * Shows the current user's red envelopes in two tabs, available and expired, using a ViewPager
 * with a ViewPagerIndicator above it. initDatas builds one HongbaoFragment per title, reusing any
 * fragment the system restored, and wraps that list in a FragmentPagerAdapter. initView then
 * connects the pager and the indicator to that adapter. Selecting a tab starts a lazy first load
 * for a fragment that has no data yet.
 */
package com.valrerio.yyqg1.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.fragment.HongbaoFragment;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.view.ViewPagerIndicator;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的红包
 *
 */
public class MyRedEnvelopeActivity extends FragmentActivity {

	private ViewPagerIndicator mIndicator;
	private ViewPager mViewPager;

	private List<Fragment> mTabContents = new ArrayList<Fragment>();
	private FragmentPagerAdapter mAdapter;

	/**
	 * The tab order follows HongbaoFragment's dtypes: 0 available, 1 expire.
	 */
	private List<String> mTitles = Arrays.asList("可用红包", "已过期");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content,
		// otherwise it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_viewpager_indicator);
		// initDatas must run first because initView hands mAdapter to the pager; in the other
		// order setAdapter would receive null.
		initDatas();
		initView();
	}

	private void initDatas() {
		for (int i = 0; i < mTitles.size(); i++) {
			// After a recreation the pager shows the fragments the system restored (named by position).
			Fragment restored = MFUtil.restoredPage(this, i);
			mTabContents.add(restored != null ? restored : new HongbaoFragment(i));
		}

		// getItem returns the prebuilt fragment for a position instead of creating one.
		// mTabContents and the pager therefore hold the same instances, which is what
		// onPageSelected relies on when it casts them.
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
		widget_custom_titlebar.setCenterTitle("红包");

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
		mIndicator.setTabItemTitles(mTitles);
		mViewPager.setAdapter(mAdapter);
		// The pager opens on tab 0, the available envelopes.
		mIndicator.setViewPager(mViewPager, 0);
		mIndicator.setOnPageChangeListener(new ViewPagerIndicator.PageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Only tab 0 loads by itself; another tab loads the first time it is selected.
				HongbaoFragment fragment = (HongbaoFragment) mTabContents.get(position);
				// A null getData marks a fragment that has never loaded. A tab that already has
				// data is not reloaded when it is selected again.
				if (fragment.getData() == null) {
					fragment.initData();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
}
