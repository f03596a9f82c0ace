/*
 * Shows a list screen titled 百发百中池 whose header tells how much money has been spent in a row
 * without winning. onCreate builds the title bar and the list, then requests the list data. The
 * reply fills mList for the adapter and mAccumulationmoney for the header text. A result code of 6
 * in onActivityResult requests the data again. A successful pay event posted on the EventBus
 * resets the amount to zero and redraws the header without a request. Registration with the bus
 * lasts from onCreate to onDestroy.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.adapter.CrackShotListAdapter;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MsgEvent;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.entity.CrackShotListEntity;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import java.util.List;

/**
 * 百发百中池
 *
 */
public class CrackShotActivity extends Activity {

    /**
     * Used only to inflate the list header.
     */
    private LayoutInflater mInflater;
    private ListView listView;
    private CrackShotListAdapter mAdapter;
    private List<CrackShotListEntity> mList;
    private TextView textView;
    /**
     * Amount shown in the header; set from the accumulationmoney field of each successful reply
     * and reset to 0 after a successful pay event.
     */
    private int mAccumulationmoney;
    private CustomTitleBar widget_custom_titlebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(this);
        setContentView(R.layout.layout_listview_with_title);
        widget_custom_titlebar = (CustomTitleBar) findViewById(R.id.widget_custom_titlebar);
        listView = (ListView) findViewById(R.id.listView);
        initTitleBar();
        initListView();
        initData();
        // Registered after initListView, because the event handler calls initText, which writes to
        // the header view created there.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops the bus from delivering events to an activity that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 初始化TitleBar
     */
    private void initTitleBar() {
        widget_custom_titlebar.setActivity(this);
        widget_custom_titlebar.setCenterTitle("百发百中池");
    }

    /**
     * 初始化listView
     */
    private void initListView() {
        // The header layout's root must be a TextView for this cast to hold; it is inflated with
        // no parent.
        textView = (TextView) mInflater.inflate(R.layout.listview_crack_shot_header, null);
        // Added before setAdapter, since older Android versions reject a header that is added
        // after the adapter is set.
        listView.addHeaderView(textView);
        mAdapter = new CrackShotListAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * 初始化HeaderView的Text
     */
    private void initText() {
        String price = mAccumulationmoney + "元";
        SpannableString spannablePrice = new SpannableString("已连续" + price + "没中奖了");
        // The span starts at index 3, the length of 已连续, and covers the amount with its unit: for
        // 25 the text is 已连续25元没中奖了 and indices 3 to 6 (25元) turn red.
        spannablePrice.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 3, price.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannablePrice);
    }

    /**
     * 网络请求数据
     * 更新UI
     */
    private void initData() {
        APIActions.CrackShotList(CrackShotActivity.this, new AjaxCallBack() {

            @Override
            public boolean stop() {
                return false;
            }

            @Override
            public void callBack(ResponseEntity responseEntity) {
                JsonData jsonData = APIActions.handerCallBack(CrackShotActivity.this, responseEntity.getContentAsString());
                if (jsonData.isSucess()) {
                    mAccumulationmoney = jsonData.getJsonInt("accumulationmoney");
                    mList = (List) Handler_Json.JsonToBean(CrackShotListEntity.class, jsonData.getList());
                }
                // These two calls run even when the reply is not a success, so the list and header
                // are redrawn from whatever mList and mAccumulationmoney already hold.
                mAdapter.setData(mList, true);
                initText();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 6) {
            initData();
        }
    }

    public void onEventMainThread(MsgEvent event) {
        LogUtil.d("onEventMainThread—百发百中");
        if (event.getmType() == MyConstants.EVENTBUS_TYPE_PAY_SUCCESS) {
            // A pay-success event's data must be a Boolean for this cast; the header is reset only
            // when it is true.
            if ((Boolean) event.getmData()) {
                mAccumulationmoney = 0;
                initText();
            }
        }
    }
}
