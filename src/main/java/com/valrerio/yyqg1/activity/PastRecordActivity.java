/*
 * Lists the past draws of one product in a pull-to-refresh list that pages through server results.
 * Pulling down resets to page 1 and clears the list; pulling up requests the current mPage. Both
 * paths go through loadData to APIActions.LoadPastRecord. The shared callBack appends each
 * successful page to mList, passes the whole list to the adapter and advances mPage.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.pullrefresh.PullToRefreshBase;
import com.android.pc.ioc.pullrefresh.PullToRefreshListView;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.adapter.PastRecordListAdapter;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.entity.PastRecordEntity;
import com.valrerio.yyqg1.util.DateUtil;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 往期揭晓
 *
 */
public class PastRecordActivity extends Activity {

	private CustomTitleBar widget_custom_titlebar;
	private PullToRefreshListView pullRefreshListView;

	private List<PastRecordEntity> mList = new ArrayList<PastRecordEntity>();
	private PastRecordListAdapter mAdapter;
	private int mProductId;
	private int mPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pullrefreshlistview);
		widget_custom_titlebar = (CustomTitleBar) findViewById(R.id.widget_custom_titlebar);
		pullRefreshListView = (PullToRefreshListView) findViewById(R.id.pullRefreshListView);
		// Falls back to product 0 when the caller supplies no product_id extra.
		mProductId = getIntent().getIntExtra("product_id", 0);
	}

	@InjectInit
	private void init() {
		widget_custom_titlebar.setActivity(this);
		widget_custom_titlebar.setCenterTitle("往期揭晓");

		// BOTH enables pull-down (reload) and pull-up (next page) on the same list.
		pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullRefreshListView.setLastUpdatedLabel(DateUtil.getCurrentTime());
		// Nothing else in init calls loadData, so this programmatic refresh is what loads the
		// first page through onPullDownToRefresh.
		pullRefreshListView.doPullRefreshing(300L);
		pullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting the page and emptying the adapter before the request keeps old rows
				// from mixing with page 1.
				mPage = 1;
				mList.clear();
				mAdapter.notifyDataSetChanged();
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// mPage already points past the last loaded page, because callBack increments it
				// after each success.
				loadData();
			}
		});
		pullRefreshListView.getRefreshableView().setAdapter(mAdapter = new PastRecordListAdapter(this));
	}

	private void loadData() {
		APIActions.LoadPastRecord(this, mProductId, mPage, callBack);
	}

	private AjaxCallBack callBack = new AjaxCallBack() {

		@Override
		public void callBack(ResponseEntity status) {
			// The spinner is stopped before the reply is parsed, so it also stops when the request
			// fails.
			pullRefreshListView.onRefreshComplete();
			pullRefreshListView.setLastUpdatedLabel(DateUtil.getCurrentTime());
			JsonData json = APIActions.handerCallBack(PastRecordActivity.this, status.getContentAsString());
			if (json.isSucess()) {
				List<PastRecordEntity> list = (List<PastRecordEntity>) Handler_Json.JsonToBean(PastRecordEntity.class, json.getList());
				// A null list leaves mPage unchanged, so the next pull-up asks for the same page
				// again. For example, once pages 1 and 2 have loaded, mPage is 3.
				if (list != null) {
					mPage++;
					mList.addAll(list);
					// The adapter always receives the full accumulated list, not only the new
					// page.
					mAdapter.setData(mList);
				}
			}
		}

		@Override
		public boolean stop() {
			return false;
		}
	};
}
