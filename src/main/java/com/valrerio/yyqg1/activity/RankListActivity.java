/*
 * Shows four ranking lists as swipeable tabs under a title bar and a tab indicator. onCreate
 * builds one fragment per entry of mDatas and a pager adapter over them in initDatas, then
 * initView attaches that adapter and the indicator to the pager. mTabContents is shared by the
 * adapter and the page listener, so both work on the same fragment instances, and a tab fetches
 * its list when it is selected while it still has no data.
 */
package com.valrerio.yyqg1.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.fragment.RankListFragment;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.view.ViewPagerIndicator;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RankListActivity extends FragmentActivity {
    private ViewPager mViewPager;
    private ViewPagerIndicator mIndicator;
    private FragmentPagerAdapter mAdapter;
    private CustomTitleBar widget_custom_titlebar;
    private List<Fragment> mTabContents = new ArrayList<Fragment>();
    /**
     * mTitles and mDatas are read index by index: the page count comes from mDatas through
     * mTabContents, and the indicator gets mTitles. Both lists need the same length (four) so that
     * each title lines up with its page.
     */
    private List<String> mTitles = Arrays.asList("土豪榜", "幸运榜", "开宝B榜", "开宝财富榜");
    private List<Integer> mDatas = Arrays.asList(0, 1, 2, 3);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects a window feature request
        // once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_viewpager_indicator);
        // Order matters here: initView hands mAdapter to the pager, and mAdapter is only created
        // in initDatas.
        initDatas();
        initView();
    }


    private void initDatas() {

        // One fragment is built (or restored) per tab up front, and the pager adapter hands back
        // these same instances instead of creating new ones.
        for (int position : mDatas) {
            // After a recreation the pager shows the fragments the system restored (named by position).
            Fragment restored = MFUtil.restoredPage(this, position);
            Fragment fragment = restored != null ? restored : new RankListFragment(position);
            mTabContents.add(fragment);
        }

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                // This is the size of mDatas, so four pages.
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
        widget_custom_titlebar.setCenterTitle("开宝排行榜");
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        mIndicator.setTabItemTitles(mTitles);
        mViewPager.setAdapter(mAdapter);
        // With four titles the limit is 3, so each page other than the visible one stays inside
        // the offscreen limit and its fragment view is kept while the user switches tabs.
        mViewPager.setOffscreenPageLimit(mTitles.size() - 1);
        mIndicator.setViewPager(mViewPager, 0);

        mIndicator.setOnPageChangeListener(new ViewPagerIndicator.PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The cast requires each entry of mTabContents, including restored ones, to be a
                // RankListFragment.
                RankListFragment fragment = (RankListFragment) mTabContents.get(position);
                // Only a tab whose data is still null gets loaded, so returning to it does not
                // repeat the request. Tab 0 loads itself once its view exists.
                if (fragment.getData() == null) {
                    fragment.loadData();
                    LogUtil.d("position=" + position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }
        });
    }
}
