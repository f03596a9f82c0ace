/*
 * Shows the user's winning records in a pull-to-refresh list that pages through results from the
 * server. Pulling down resets to page 1 and clears the shared list, and pulling up asks for the
 * current page. One callback appends each page, advances mPage and shows an empty-state view when
 * nothing has been loaded. Tapping a record opens a share-order screen for it, and a result code
 * of 22 coming back closes this screen with the same code.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.pullrefresh.PullToRefreshBase;
import com.android.pc.ioc.pullrefresh.PullToRefreshListView;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.adapter.AwardRecordListAdapter;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.entity.WinningRecordEntity;
import com.valrerio.yyqg1.util.DateUtil;
import com.valrerio.yyqg1.util.EmptyViewUtil;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：中奖记录
 */
public class AwardRecordActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private CustomTitleBar widget_custom_titlebar;
	private PullToRefreshListView pullRefreshListView;
	private AwardRecordListAdapter mAdapter;
	/**
	 * Next page to request: starts at 1, is reset to 1 on pull-down and advances only after a page
	 * parses to a non-null list.
	 */
	private int mPage = 1;
	/**
	 * Sent as the user id on each request; nothing in this class changes it from 0.
	 */
	private int mUid = 0;
	/**
	 * Backing list handed to the adapter; pages are appended here, so it grows until a pull-down
	 * clears it.
	 */
	private List<WinningRecordEntity> mList = new ArrayList<WinningRecordEntity>();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_pullrefreshlistview);
		widget_custom_titlebar = (CustomTitleBar) findViewById(R.id.widget_custom_titlebar);
		pullRefreshListView = (PullToRefreshListView) findViewById(R.id.pullRefreshListView);
	}

	@InjectInit
	private void init() {
		initTitleBar();
		initView();
	}

	private void initTitleBar() {
		widget_custom_titlebar.setActivity(AwardRecordActivity.this);
		widget_custom_titlebar.setCenterTitle("中奖记录");
	}

	/**
	 * 功能：初始化数据展示列表
	 */
	private void initView() {
		pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtil.getCurrentTime());
		// Starts the first load through the refresh listener after a delay of 300; the listener
		// and adapter are attached just below.
		pullRefreshListView.doPullRefreshing(300L);
		pullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					// 顶部刷新
					@Override
					public void onPullDownToRefresh(
							final PullToRefreshBase<ListView> refreshView) {
						mPage = 1;
						// Clearing before the request keeps a refreshed page 1 from being appended
						// after older rows.
						mList.clear();
						mAdapter.notifyDataSetChanged();
						loadData();
					}

					// 底部刷新
					@Override
					public void onPullUpToRefresh(
							final PullToRefreshBase<ListView> refreshView) {
						// Uses mPage as the last successful load left it, so a failed load asks
						// for the same page again.
						loadData();
					}
				});
		pullRefreshListView.setAdapter(mAdapter = new AwardRecordListAdapter(
				AwardRecordActivity.this, mList));
		pullRefreshListView.setOnItemClickListener(this);
	}

	/**
	 * 功能：加载数据
	 */
	private void loadData() {
		APIActions.LoadWinnigRecord(AwardRecordActivity.this, mUid, mPage,
				callBack);
	}

	private AjaxCallBack callBack = new AjaxCallBack() {

		@Override
		public boolean stop() {
			return false;
		}

		@Override
		public void callBack(final ResponseEntity entity) {
			// Ends the refresh indicator whatever the outcome, so a failed request does not leave
			// the list stuck refreshing.
			pullRefreshListView.onRefreshComplete();
			pullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
					DateUtil.getCurrentTime());
			JsonData jsonData = APIActions.handerCallBack(
					AwardRecordActivity.this, entity.getContentAsString());
			if (jsonData.isSucess()) {
				List<WinningRecordEntity> list = (List<WinningRecordEntity>) Handler_Json.JsonToBean(
						WinningRecordEntity.class, jsonData.getList());
				if (list != null) {
					mList.addAll(list);
					mPage++;
					mAdapter.setData(mList);
				}
			}
			// Checked after success and failure alike: an empty list, for example after a first
			// page that failed, shows the no-record image and message.
			if (mList.size() == 0) {
				EmptyViewUtil.setView(AwardRecordActivity.this,
						pullRefreshListView.getRefreshableView(),
						R.drawable.winning_norecord, "您还没有中奖记录哦");
			}
		}
	};

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes result 22 from a launched screen on to this screen's caller.
		if (resultCode == 22) {
			setResult(22);
			finish();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(AwardRecordActivity.this,
				PublishShareOrderActivity.class);
		WinningRecordEntity recordEntity = (WinningRecordEntity) parent
				.getAdapter().getItem(position);
		intent.putExtra("winning_record_entity", recordEntity);
		// Request code 24; results come back through onActivityResult, which checks only the
		// result code.
		startActivityForResult(intent, 24);
	}
}
