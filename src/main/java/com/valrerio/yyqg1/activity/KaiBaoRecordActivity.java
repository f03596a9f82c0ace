/*
 * Shows a user's kaibao records in three tabs, each a KaiBaoFragment keyed by a flag and the user
 * id from the user_id extra. initView wires up the title bar, indicator and pager. initDatas then
 * builds or reuses one fragment per flag and sets the adapter. A fragment loads when its tab is
 * first selected, and the visible tab reloads after a login result.
 */
package com.valrerio.yyqg1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.fragment.KaiBaoFragment;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.view.ViewPagerIndicator;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KaiBaoRecordActivity extends FragmentActivity {

	private ViewPagerIndicator mIndicator;
	private ViewPager mViewPager;

	/**
	 * The adapter hands out these exact instances, so the listeners below can cast entries to
	 * KaiBaoFragment and call them directly.
	 */
	private List<Fragment> mTabContents = new ArrayList<Fragment>();
	private FragmentPagerAdapter mAdapter;

	/**
	 * mFlags and mTitles are parallel lists: index i in both describes the same tab, and one
	 * fragment is created (or restored) per flag in that order.
	 */
	private List<String> mFlags = Arrays.asList("all", "ing", "jx");
	private List<String> mTitles = Arrays.asList("全部", "进行中", "已揭晓");

	private int mUid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_viewpager_indicator);
		initView();
		initDatas();
	}

	private void initDatas() {
		mUid = getIntent().getIntExtra("user_id", 0);

		for (String flag : mFlags) {
			// After a recreation the pager shows the fragments the system restored (named by position).
			Fragment restored = MFUtil.restoredPage(this, mFlags.indexOf(flag));
			// The uid must be read before this loop because new fragments capture it; without the
			// extra it is 0.
			Fragment fragment = restored != null ? restored : new KaiBaoFragment(flag, mUid);
			mTabContents.add(fragment);
		}

		// 设置Adapter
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
		mViewPager.setAdapter(mAdapter);
	}

	private void initView() {
		CustomTitleBar widget_custom_titlebar = (CustomTitleBar) this
				.findViewById(R.id.widget_custom_titlebar);
		widget_custom_titlebar.setActivity(this);
		widget_custom_titlebar.setCenterTitle("开宝记录");

		mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);

		// 设置预加载两个页面
		mViewPager.setOffscreenPageLimit(2);

		mIndicator.setTabItemTitles(mTitles);
		mIndicator.setViewPager(mViewPager, 0);
		mIndicator.setOnPageChangeListener(new ViewPagerIndicator.PageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				final KaiBaoFragment fragment = (KaiBaoFragment) mTabContents
						.get(position);
				// Only a tab with no data yet is loaded, after a 200 ms delay, so reselecting a
				// loaded tab sends no new request.
				if (fragment.getData() == null) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							fragment.initData();
						}
					}, 200);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 登录成功后返回的结果码
		if (resultCode == 6) {
			KaiBaoFragment fragment = (KaiBaoFragment) mTabContents
					.get(mViewPager.getCurrentItem());
			fragment.initData();
		}
	}
}
