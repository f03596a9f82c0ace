/*
 * Shows one product's detail and its buy records, and starts an order for one unit of it. The
 * product id arrives in the intent. Once the views are set up, a detail request fills the header
 * image and title and keeps the product in mProduct. The same reply builds a one-entry cart list
 * from the product and passes the buy records to the expandable list adapter. Pressing btn_get
 * asks the server for an order, and a successful reply opens PaymentActivity for result with the
 * cart list and the order. A result code of 7 from that screen closes this one too.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Json;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.adapter.AwardDetailRecordListAdapter;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.entity.BuyRecord;
import com.valrerio.yyqg1.entity.OrderEntity;
import com.valrerio.yyqg1.entity.ProductDetail;
import com.valrerio.yyqg1.entity.ProductDetailEntity;
import com.valrerio.yyqg1.entity.ShoppingCartEntity;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(R.layout.activity_goods_detail)
public class GoodsDetailActivity extends Activity {

    @InjectAll
    Views views;
    private Context mContext;
    /**
     * 0 when the intent has no product_id extra, in which case no detail request is made.
     */
    private int mProductId;
    private AwardDetailRecordListAdapter mAdapter;
    private ProductDetailEntity mProduct;
    /**
     * One-entry cart list built from the last loaded product; passed to PaymentActivity as
     * order_list.
     */
    private List<ShoppingCartEntity> mList;
    private ImageView image;
    private TextView tv_name;

    AjaxCallBack callBack = new AjaxCallBack() {

        @Override
        public boolean stop() {
            return false;
        }

        @Override
        public void callBack(ResponseEntity responseEntity) {
            JsonData jsonData = APIActions.handerCallBack(mContext, responseEntity.getContentAsString());
            if (jsonData.isSucess()) {
                ProductDetail detail = (ProductDetail) Handler_Json.JsonToBean(ProductDetail.class, jsonData.getData());
                if (detail != null) {
                    // The header, mProduct and the cart list change only when the reply carries a
                    // product; buy records are applied separately, so either can be set without
                    // the other.
                    if ((mProduct = detail.getDetail()) != null) {
                        refreshView();
                        mList = new ArrayList<ShoppingCartEntity>();
                        ShoppingCartEntity entity = new ShoppingCartEntity();
                        // The entry copies title, qishu, yunjiage and thumb from the product with
                        // a fixed count of 1, matching the count that click sends.
                        entity.setCount(1);
                        entity.setTitle(mProduct.getTitle());
                        entity.setQishu(mProduct.getQishu());
                        entity.setYunjiage(mProduct.getYunjiage());
                        entity.setThumb(mProduct.getThumb());
                        mList.add(entity);
                    }
                    List<BuyRecord> list = detail.getBuyrecordlist();
                    if (list != null) {
                        mAdapter.setData(list);
                    }
                }
            }
        }
    };

    private AjaxCallBack orderCallBack = new AjaxCallBack() {

        @Override
        public boolean stop() {
            return false;
        }

        @Override
        public void callBack(ResponseEntity responseEntity) {
            JsonData jsonData = APIActions.handerCallBack(mContext, responseEntity.getContentAsString());
            if (jsonData.isSucess()) {
                OrderEntity orderEntity = (OrderEntity) Handler_Json.JsonToBean(OrderEntity.class, jsonData.getData());
                // Request code 16; onActivityResult looks only at the result code that comes back.
                startActivityForResult(new Intent(mContext, PaymentActivity.class).putExtra("order_list", (Serializable) mList).putExtra("order_entity", orderEntity), 16);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = GoodsDetailActivity.this;
        mProductId = getIntent().getIntExtra("product_id", 0);
    }

    @InjectInit
    private void init() {
        // The title bar and list must be set up before initData, because the reply writes into the
        // header views and the adapter created in initView.
        initTitleBar();
        initView();
        initData();
    }

    /**
     * 初始化TitleBar
     */
    private void initTitleBar() {
        views.widget_custom_titlebar.setActivity(this);
        views.widget_custom_titlebar.setCenterTitle("商品详情");
    }

    /**
     * 初始化View
     */
    private void initView() {
        View header = LayoutInflater.from(this).inflate(R.layout.expandablelistview_record_header, null);
        image = (ImageView) header.findViewById(R.id.image);
        tv_name = (TextView) header.findViewById(R.id.tv_name);
        views.expandableListView.addHeaderView(header);
        mAdapter = new AwardDetailRecordListAdapter(mContext);
        views.expandableListView.setAdapter(mAdapter);
        // Expands the first three groups up front; the group click listener below returns true,
        // which consumes group taps so they cannot collapse the groups.
        for (int i = 0; i < 3; i++) {
            views.expandableListView.expandGroup(i);
        }
        views.expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    /**
     * 刷新View
     */
    private void refreshView() {
        ImageLoader.getInstance().displayImage(mProduct.getThumb(), image, MFUtil.getImageLoaderOptions(0));
        tv_name.setText(mProduct.getTitle());
    }

    /**
     * 请求数据
     */
    private void initData() {
        // A missing product id leaves the screen with no detail, no product and no cart list.
        if (mProductId == 0) {
            return;
        }
        LogUtil.d("mProductId=" + mProductId);
        APIActions.LoadCrackShotDetail(mContext, mProductId, callBack);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted here; only result code 7 closes this activity.
        if (resultCode == 7) {
            finish();
        }
    }

    /**
     * 点击事件
     * @param view
     */
    public void click(View view) {
        // With a loaded product the array holds one object with shoplistid set to the product id
        // and count 1, e.g. id 42 gives [{"shoplistid":42,"count":1}]; before the product loads,
        // the request is still sent with an empty array [].
        JSONArray array = new JSONArray();
        JSONObject json = new JSONObject();
        if (mProduct != null) {
            try {
                json.put("shoplistid", mProduct.getId());
                json.put("count", 1);
                array.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        APIActions.LoadOrder(mContext, array.toString(), orderCallBack);
    }

    class Views {
        public CustomTitleBar widget_custom_titlebar;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        public Button btn_get;
        public ExpandableListView expandableListView;
        public ScrollView scrollView;
    }
}
