/*
 * Lists red envelopes so the user can pick one for an order. The first page comes from
 * APIActions.CheckRed with the ORDER_MONEY intent extra. Later pages come from
 * APIActions.LoadRedRecord for the "available" type, requested when the list comes to rest at its
 * last row. Both replies go through callBack, which appends to mList, advances mPage and hands
 * mList to the adapter. Tapping a row returns RESULT_OK with that envelope's money under
 * RED_RECORD and closes the screen.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.adapter.RedEnvelopeListAdapter;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.IntentExtra;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.entity.RedEnvelopeEntity;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择红包界面
 *
 */
public class SelectRedEnvelopeActivity extends Activity {
    private Context mContext;
	/**
	 * Next page to ask LoadRedRecord for. It starts at 1 and rises after each parsed reply, so
	 * after the CheckRed reply the first scroll request asks for page 2.
	 */
	private int mPage = 1;
	/**
	 * Type sent with every LoadRedRecord request.
	 */
	private String dtype = "available";
	/**
	 * Collects every page received; a tapped row's position is looked up in this list.
	 */
	private List<RedEnvelopeEntity> mList;
	private RedEnvelopeListAdapter adapter;
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// adapter.getItem returns null, so the chosen envelope's value is read from mList
			setResult(RESULT_OK, new Intent().putExtra(IntentExtra.RED_RECORD, mList.get(position).getMoney()));
			finish();
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_listview_with_title);
        // Set before initView, because the adapter is built with mContext.
        mContext = this;
        initView();
        initData();
    }

	private void initView() {
		CustomTitleBar title = (CustomTitleBar) findViewById(R.id.widget_custom_titlebar);
		title.setCenterTitle("选择红包");
		title.setActivity(this);
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new RedEnvelopeListAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(onScrollListener);
        listView.setOnItemClickListener(listener);
	}
	private void initData(){
		// A fresh list is created before the first request, so callBack always has a list to
		// append to.
		mList = new ArrayList<RedEnvelopeEntity>();
		// Pay/pay can't name an envelope: offer what the server applies to this order's amount
		APIActions.CheckRed(mContext, getIntent().getStringExtra(IntentExtra.ORDER_MONEY), callBack);
	}
	private AjaxCallBack callBack = new AjaxCallBack() {
		@Override
		public void callBack(ResponseEntity entity) {
			JsonData result = APIActions.handerCallBack(mContext, entity.getContentAsString());
			if(result.isSucess()){
				List<RedEnvelopeEntity> list = (List<RedEnvelopeEntity>) Handler_Json.JsonToBean(RedEnvelopeEntity.class, result.getList());
				// A null parse leaves mPage as it is, so the next scroll to the bottom asks for
				// the same page again.
				if (null != list) {
					mPage++;
					mList.addAll(list);
					// The whole list built up so far is handed over each time, not just the new
					// page.
					adapter.setData(mList, 2);
				}
			}
		}

        @Override
        public boolean stop() {
            return false;
        }
	};
	/**
     * SCROLL_STATE_IDLE 停止滚动状态
     * SCROLL_STATE_TOUCH_SCROLL 触屏时滚动的状态
     * SCROLL_STATE_FLING 自动滚动的状态
     * 方法滚动监听
     */
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                //如果滚动到了最下面，就加载下一页数据
                if (view.getLastVisiblePosition() == view.getCount() -1) {
                    APIActions.LoadRedRecord(mContext, dtype, mPage, callBack);
                }
                break;
            default:
                break;
            }

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		}
	};
}
