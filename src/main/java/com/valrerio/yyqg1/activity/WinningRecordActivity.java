/*
 * Lists a user's winning records in a pull-to-refresh list, one page per request. mUid comes from
 * the intent, and 0 is treated as the logged-in user's own list, which decides both the empty-list
 * message and what a row click opens. Pulling down clears the list and reloads page 1, pulling up
 * requests the page mPage points at, and the shared callBack appends each page and advances mPage.
 * Own-list rows open award choice or award details by status, other rows open the goods or award
 * detail, and returning with result 21 or 6 reloads from page 1.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.pullrefresh.PullToRefreshBase;
import com.android.pc.ioc.pullrefresh.PullToRefreshListView;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.adapter.WinningRecordListAdapter;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MsgEvent;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.entity.UserEntity;
import com.valrerio.yyqg1.entity.WinningRecordEntity;
import com.valrerio.yyqg1.util.DateUtil;
import com.valrerio.yyqg1.util.DisplayMetricsUtil;
import com.valrerio.yyqg1.util.EmptyViewUtil;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖记录
 * 
 */
public class WinningRecordActivity extends Activity {

    private CustomTitleBar widget_custom_titlebar;
    // 中奖记录列表
    private PullToRefreshListView pullRefreshListView;
    private ListView mListView;
    // 中奖记录适配器
    private WinningRecordListAdapter mAdapter;

    private List<WinningRecordEntity> mList = new ArrayList<WinningRecordEntity>();
    /**
     * Next page to request. It starts at 1, goes back to 1 on pull-down or refreshView, and grows
     * by one only when a response brings a non-null list, so a failed request is retried on the
     * same page; after two good pages it is 3.
     */
    private int mPage = 1;

    /**
     * It is 0 when the intent carries no "user_id"; initParam must set it before init runs,
     * because the adapter and every request use it.
     */
    private int mUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pullrefreshlistview);
        widget_custom_titlebar = (CustomTitleBar) findViewById(R.id.widget_custom_titlebar);
        pullRefreshListView = (PullToRefreshListView) findViewById(R.id.pullRefreshListView);
    }

    @InjectBefore
    private void initParam() {
        mUid = getIntent().getIntExtra("user_id", 0);
    }

    @InjectInit
    private void init() {
        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        widget_custom_titlebar.setActivity(this);
        widget_custom_titlebar.setCenterTitle("中奖记录");
    }

    private void initView() {
        // 设置刷新模式，这里设置为上拉下拉刷新
        pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 上拉或下拉之后提示更新的时间
        pullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getCurrentTime());
        // 触发刷新
        pullRefreshListView.doPullRefreshing(300);
        // 刷新事件监听器
        pullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // 下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing and notifying before the request removes the old rows at once, so page
                // 1 is not appended after them.
                mPage = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                loadData();
            }
            // 上拉加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Nothing is reset here: the request uses the current mPage, and the callback
                // appends to mList.
                loadData();
            }
        });
        // 设置ListView的分隔线高度，如不需要，可不要此行
        mListView = pullRefreshListView.getRefreshableView();
        mListView.setDividerHeight(DisplayMetricsUtil.dip2px(this, 8));
        // 设置适配器
        mListView.setAdapter(mAdapter = new WinningRecordListAdapter(this, mUid));
        mListView.setOnItemClickListener(onItemClick);
    }

    private void loadData() {
        APIActions.LoadWinnigRecord(this, mUid, mPage, callBack);

    }

    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reading the item through the clicked adapter keeps the same row numbering that the
            // click reports.
            WinningRecordEntity entity = (WinningRecordEntity) parent.getAdapter().getItem(position);

            boolean isLogin = MFUtil.IsLogin();
            if (!isLogin) {
                toGoodsDetail(entity);
            } else {
                int uid = UserEntity.getCurrentUser().getUid();
                // A nonzero mUid that differs from the logged-in uid means another user's list,
                // which only opens the detail page; an mUid of 0 or one equal to the uid means the
                // user's own records, which are handled by status.
                if (mUid != 0 && mUid != uid) {
                    toGoodsDetail(entity);
                } else {
                    int status = entity.getStatus();
                    // 设置奖品
                    if (status == MyConstants.AWARD_STATUS_SET) {
                        // Request code 17 comes back through onActivityResult, which ignores the
                        // request code and looks only at the result code.
                        startActivityForResult(new Intent(WinningRecordActivity.this, ChooseAwardActivity.class).putExtra(
                                        "award_entity", entity),
                                17);
                    }
                    // 派送失败，处理失败
                    else if (status == MyConstants.AWARD_STATUS_FAIL) {
                    }
                    // 查看礼品
                    else {
                        startActivity(new Intent(WinningRecordActivity.this, SendAwardActivity.class).putExtra(
                                "award_entity", entity));
                    }
                }
            }
        }

        private void toGoodsDetail(WinningRecordEntity entity) {
            int goodsId = entity.getShopid();
            // A getBizhong value of 1 opens the goods detail and any other value opens the award
            // detail, both with the shop id.
            if (1 == entity.getBizhong()) {
                MFUtil.ToGoodsDetail(WinningRecordActivity.this, goodsId);
            } else {
                MFUtil.ToAwardDetail(WinningRecordActivity.this, goodsId);
            }
        }
    };

    /**
     * Given to the empty view: it opens MainActivity and posts an EventBus message of type
     * EVENTBUS_TYPE_MAIN with the value 1.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
			startActivity(new Intent(WinningRecordActivity.this, MainActivity.class));
			EventBus.getDefault().post(new MsgEvent(MyConstants.EVENTBUS_TYPE_MAIN, 1));
        }
    };

    AjaxCallBack callBack = new AjaxCallBack() {

        @Override
        public boolean stop() {
            return false;
        }

        @Override
        public void callBack(ResponseEntity entity) {
            pullRefreshListView.onRefreshComplete(); // 上拉或者下拉完成后必须调用此方法
            pullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtil.getCurrentTime());
            // Parsing comes after the refresh state is closed, so a failed response still ends the
            // refresh. Only a successful response with a non-null list is added; a first page of
            // 10 records leaves mList at 10 and mPage at 2.
            JsonData jsonData = APIActions.handerCallBack(WinningRecordActivity.this, entity.getContentAsString());
            if (jsonData.isSucess()) {
                List<WinningRecordEntity> list = (List<WinningRecordEntity>) Handler_Json.JsonToBean(
                        WinningRecordEntity.class,
                        jsonData.getList());
                if (null != list) {
                    mList.addAll(list);
                    mPage += 1;
                    mAdapter.setData(mList);
                }
            }
            // Checked after every response, failed or not: an empty list shows the empty view,
            // with a message to the viewer when mUid is 0 and about another user otherwise.
            if (mList.size() == 0) {
                if (mUid == 0) {
                    EmptyViewUtil.setView(WinningRecordActivity.this, mListView, R.drawable.winning_norecord, "您还没有中奖记录哦",
                            onClick);
                } else {
                    EmptyViewUtil.setView(WinningRecordActivity.this, mListView, R.drawable.winning_norecord, "该用户还没有中奖记录哦",
                            onClick);
                }
            }
        }
    };

    // 回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 21 and 6 reload; any other result, whatever its request code, leaves
        // the list as it is.
        if (resultCode == 21 || resultCode == 6) {
            refreshView();
        }
    }

    /**
     * Resets to page 1 and empties mList before requesting, so the callback rebuilds the list from
     * scratch instead of appending to the old rows.
     */
    public void refreshView() {
        // 刷新
        mList.clear();
        mPage = 1;
        APIActions.LoadWinnigRecord(WinningRecordActivity.this, mUid, mPage, callBack);
    }
}
