/*
 * Pages show-order (晒单) records from the server into a pull-to-refresh list. It shows all records
 * or the user's own depending on the "show_type" extra, filtered by "product_id". mPage and
 * mShowRecordList are shared by the refresh listener, refreshView and callBack. A pull-down or
 * refreshView resets to page 1 and clears the list, and a pull-up asks for mPage. callBack appends
 * each page that arrives and advances mPage. Tapping a row opens its detail. The publish area
 * opens the award record list, or login first, for a result. A result code of 22 reloads from page
 * 1.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.pullrefresh.PullToRefreshBase;
import com.android.pc.ioc.pullrefresh.PullToRefreshListView;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.adapter.ShareOrderListAdapter;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.entity.ShowRecordEntity;
import com.valrerio.yyqg1.util.DateUtil;
import com.valrerio.yyqg1.util.EmptyViewUtil;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒单分享
 * 
 */
public class ShowOrderActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener{

	private CustomTitleBar widget_custom_titlebar;
	private PullToRefreshListView pullRefreshListView;

	private View layout_publish; //发布晒单

	private List<ShowRecordEntity> mShowRecordList = new ArrayList<ShowRecordEntity>();
	private ShareOrderListAdapter mAdapter;
	private int mProductId = 0;
	/**
	 * The next page to request. It starts at 1, is reset to 1 by pull-down or refreshView, and is
	 * advanced only by callBack when a non-null list arrives.
	 */
	private int mPage = 1;
	private String shareType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_order);
		widget_custom_titlebar = (CustomTitleBar) this.findViewById(R.id.widget_custom_titlebar);
		pullRefreshListView = (PullToRefreshListView) findViewById(R.id.pullRefreshListView);
		layout_publish = findViewById(R.id.layout_publish);
	}


	@InjectBefore
	private void initParam() {
		// show_type must be present, because initTitleBar calls equals on it. product_id falls
		// back to 0 when the extra is absent.
		shareType = this.getIntent().getStringExtra("show_type");
		mProductId = this.getIntent().getIntExtra("product_id",0);
	}


	@InjectInit
	private void init() {
		initTitleBar();
		initView();
		pullRefreshListView.doPullRefreshing(300);
	}

	
	private void initTitleBar() {
		widget_custom_titlebar.setActivity(this);
		if(shareType.equals(MyConstants.SHOWORDER_TYPE_ALL)){
			widget_custom_titlebar.setCenterTitle("晒单分享");
		}else{
			widget_custom_titlebar.setCenterTitle("我的晒单");
		}

	}
	
	private void initView() {
		// 上拉加载、下拉刷新
		pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtil.getCurrentTime());
		pullRefreshListView.doPullRefreshing(300);
		pullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Resets the page and clears the shared list, notifying the adapter first
						// so the old rows are gone before page 1 is requested.
						mPage = 1;
						mShowRecordList.clear();
						mAdapter.notifyDataSetChanged();
						loadData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up requests mPage, which callBack has already moved past the last
						// page received.
						loadData();
					}

				});

		// 设置适配器
		mAdapter = new ShareOrderListAdapter(this,mShowRecordList);
		pullRefreshListView.setAdapter(mAdapter);
		pullRefreshListView.setOnItemClickListener(this);
		
		layout_publish.setOnClickListener(this);
	}


	
	private void refreshView() {
		// Unlike pull-down, this does not notify the adapter before loading. The rows are redrawn
		// when callBack notifies after the reply.
		mShowRecordList.clear();
		mPage = 1;
		loadData();
	}

	private void loadData(){
		APIActions.LoadShowRecord(this,shareType,mProductId,mPage,callBack);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 22){
			refreshView();
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// parent.getAdapter() can be a wrapper around mAdapter when the list has header views. Its
		// getItem accounts for them, so position is used as given.
		ShowRecordEntity item = (ShowRecordEntity) parent.getAdapter().getItem(position);
		this.startActivity(new Intent(this,ShowOrderDetailActivity.class).putExtra("show_entity", item));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_publish:
			if (MFUtil.IsLogin()) {//如果已经登录
				this.startActivityForResult(new Intent(this,AwardRecordActivity.class), 24);
			} else {//未登录
				MFUtil.Login(this,24);
			}
			break;
		default:
			break;
		}
	}
	
	AjaxCallBack callBack = new AjaxCallBack() {
		@Override
		public boolean stop() {
			return false;
		}

		@Override
		public void callBack(ResponseEntity entity) {
			// Runs on every reply, success or not, so the refresh indicator always stops and the
			// label shows the reply time.
			pullRefreshListView.onRefreshComplete();
			pullRefreshListView.getLoadingLayoutProxy()
					.setLastUpdatedLabel(DateUtil.getCurrentTime());
			
			JsonData jsonData = APIActions.handerCallBack(ShowOrderActivity.this, entity.getContentAsString());
			// On failure nothing is appended and mPage stays as it was, so the next pull-up asks
			// for the same page again.
			if(jsonData.isSucess()){
				List<ShowRecordEntity> list = (List<ShowRecordEntity>) Handler_Json.JsonToBean(ShowRecordEntity.class, jsonData.getList());
				// A null list also leaves mPage unchanged, while an empty list still advances it.
				if(list != null){
					mPage ++;
					mShowRecordList.addAll(list);
					mAdapter.notifyDataSetChanged();
				}
			}
			
			// The empty-state view is set only when nothing has loaded at all, for example when
			// the first page fails or returns no records.
			if(mShowRecordList.size() == 0){
				EmptyViewUtil.setView(ShowOrderActivity.this,
						pullRefreshListView.getRefreshableView(),
						R.drawable.showorder_norecord, "暂无晒单记录");
			}
		}
	};
	
	

}
