/*
 * Shows recharge records as a paged pull-to-refresh list. Every load goes through
 * APIActions.LoadRechargeRecord with the current page number and lands in the shared callBack,
 * which appends the results to mList, advances mPage and hands the whole list to the adapter.
 * Pulling down, or coming back from another screen with result code 20 or 6, clears the list and
 * restarts at page 1, while pulling up asks for the next page. The title bar's right button opens
 * RechargeActivity for a result, which is how that reload can be triggered.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.pullrefresh.PullToRefreshBase;
import com.android.pc.ioc.pullrefresh.PullToRefreshListView;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.adapter.RechargeRecordAdapter;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.entity.RechargeRecordEntity;
import com.valrerio.yyqg1.util.DateUtil;
import com.valrerio.yyqg1.util.DisplayMetricsUtil;
import com.valrerio.yyqg1.util.EmptyViewUtil;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordActivity extends Activity {

	private CustomTitleBar widget_custom_titlebar;
	private PullToRefreshListView pullRefreshListView;

	private ListView mListView;
	/**
	 * Holds every page received so far; the adapter is always given this whole list, not just the
	 * latest page.
	 */
	private List<RechargeRecordEntity> mList = new ArrayList<RechargeRecordEntity>();
	private RechargeRecordAdapter mAdapter;
	/**
	 * Next page to request: starts at 1 and grows by one after each response whose list parses to
	 * non-null, so once page 1 has loaded a pull-up asks for page 2.
	 */
	private int mPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pullrefreshlistview);
		widget_custom_titlebar = (CustomTitleBar) findViewById(R.id.widget_custom_titlebar);
		pullRefreshListView = (PullToRefreshListView) findViewById(R.id.pullRefreshListView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Either of these two result codes throws away the loaded pages and reloads from page 1;
		// any other result leaves the list as it is.
		if (resultCode == 20 || resultCode == 6) {
			mPage = 1;
			mList.clear();
			APIActions.LoadRechargeRecord(this, mPage, callBack);
		}
	}

	@InjectInit
	private void init() {
		initTitleBar();
		initView();
	}

	private void initTitleBar() {
		widget_custom_titlebar.setActivity(this);
		widget_custom_titlebar.setCenterTitle("充值记录");
		widget_custom_titlebar.setRightText("充值");
		widget_custom_titlebar.setRightBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getApplicationContext(), RechargeActivity.class), MyConstants.RECHARGE_CODE);
			}
		});
	}

	private void initView() {
		// 为列表设置刷新事件
		pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullRefreshListView.setLastUpdatedLabel(DateUtil.getCurrentTime());
		// Starts the first load without any user action; the 300L argument delays it.
		pullRefreshListView.doPullRefreshing(300L);
		pullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Page and list are reset together, and the adapter is refreshed at once so the
				// old rows disappear before the new page arrives.
				mPage = 1;
				mList.clear();
				mAdapter.notifyDataSetChanged();
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
		});

		mListView = pullRefreshListView.getRefreshableView();
		// 分割线
		mListView.setDividerHeight(DisplayMetricsUtil.dip2px(this, 8.0F));
		mListView.setAdapter(mAdapter = new RechargeRecordAdapter(this));
	}

	private void loadData() {
		APIActions.LoadRechargeRecord(this, mPage, callBack);
	}

	private AjaxCallBack callBack = new AjaxCallBack() {

		@Override
		public void callBack(ResponseEntity entity) {
			// The refresh indicator is stopped first, so it ends whether or not the request
			// succeeded.
			pullRefreshListView.onRefreshComplete();
			pullRefreshListView.setLastUpdatedLabel(DateUtil.getCurrentTime());
			JsonData jsonData = APIActions.handerCallBack(RechargeRecordActivity.this, entity.getContentAsString());
			if (jsonData.isSucess()) {
				// A null parse result leaves both mPage and mList unchanged, so the next pull-up
				// asks for the same page again.
				List<RechargeRecordEntity> list = (List<RechargeRecordEntity>) Handler_Json.JsonToBean(RechargeRecordEntity.class, jsonData.getList());
				if (list != null) {
					mPage++;
					mList.addAll(list);
					mAdapter.setData(mList);
				}
			}
			// Checked after every response, failed ones included, so a first load that fails or
			// returns nothing shows the no-record image and message.
			if (mList.size() == 0) {
				EmptyViewUtil.setView(RechargeRecordActivity.this, mListView, R.drawable.recharge_norecord, "您还没有充值记录哦");
			}
		}

		@Override
		public boolean stop() {
			return false;
		}
	};
}
