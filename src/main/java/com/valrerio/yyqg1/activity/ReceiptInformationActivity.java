/*
 * Collects where an award should be delivered, based on the award_type extra. For one award type
 * it shows a fixed table of the current user's account details. For the money type it shows a bank
 * card form plus a list of previously used cards fetched from the server. Each confirm path starts
 * ConfirmAwardActivity with the award type and award entity, and for cards a BankCardEntity as
 * well, then returns result code 21 and finishes. initParam, marked @InjectBefore, reads the
 * extras that the view setup in init relies on, and the views fields are filled through
 * @InjectAll.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.adapter.HistoryCardListAdapter;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.entity.BankCardEntity;
import com.valrerio.yyqg1.entity.BankNoEntity;
import com.valrerio.yyqg1.entity.UserEntity;
import com.valrerio.yyqg1.entity.WinningRecordEntity;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类名：收获信息填写界面
 */
@InjectLayer(R.layout.activity_receiptinformation)
public class ReceiptInformationActivity extends Activity {
    private Context mContext;
    //收货类型
    private int mType;
    @InjectAll
    Views views;
    private BankCardEntity mCard;
    //从上个页面带过来的数据
    private WinningRecordEntity mAward;
    private BankNoEntity mBankno;
    /**
     * 历史银行卡
     */
    private List<BankCardEntity> mList;

    private HistoryCardListAdapter adapter;
    private List<BankNoEntity> mBankList = new ArrayList<BankNoEntity>();


    /**
     *
     * 初始化数据
     */
    @InjectBefore
    private void initParam() {
        mContext = this;
        // -1 is used when the extra is absent. A type matching neither award constant means
        // initView makes neither section visible.
        mType = getIntent().getIntExtra("award_type", -1);
        mAward = (WinningRecordEntity) getIntent().getSerializableExtra("award_entity");
        // mAward is dereferenced right away, so the award_entity extra is required, and a missing
        // extra throws a NullPointerException here.
        LogUtil.d(mAward.toString());
    }

    /**
     *
     * 初始化UI
     */
    @InjectInit
    private void init() {
        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        views.widget_custom_titlebar.setActivity(this);
        views.widget_custom_titlebar.setCenterTitle("收货信息");
    }

    private void initView() {
        if (mType == MyConstants.AWARD_TYPE_KB) {//开宝币
            views.layout_kb.setVisibility(View.VISIBLE);
            // The "name" and "value" keys map each row's entries to tv_1 and tv_2, and they must
            // match the keys that getKBData puts into each map.
            views.listView1.setAdapter(new SimpleAdapter(mContext, getKBData(), R.layout.layout_listitem3, new String[]{"name", "value"},
                    new int[]{R.id.tv_1, R.id.tv_2}));
        } else if (mType == MyConstants.AWARD_TYPE_MONEY) {//银行卡信息
            views.layout_money.setVisibility(View.VISIBLE);
            adapter = new HistoryCardListAdapter(mContext);
            views.listView2.setAdapter(adapter);
            views.listView2.setOnItemClickListener(itemListener);
            // Response entries are appended to mBankList, which also backs listView2. The
            // saved-card area appears only when at least one card came back.
            APIActions.HistoryCardList(mContext, new AjaxCallBack() {
                @Override
                public boolean stop() {
                    return false;
                }

                @Override
                public void callBack(ResponseEntity entity) {
                    // Only a successful JsonData is processed. On failure, mBankList and the
                    // saved-card area stay unchanged.
                    JsonData jsonData = APIActions.handerCallBack(mContext, entity.getContentAsString());
                    if (jsonData.isSucess()) {
                        // The response list is converted into BankNoEntity objects, and the
                        // unchecked cast relies on JsonToBean returning that element type.
                        List<BankNoEntity> data = (List<BankNoEntity>) Handler_Json.JsonToBean(BankNoEntity
                                .class, jsonData.getList());
                        if (data != null) {
                            mBankList.addAll(data);
                            if (mBankList.size() != 0) {
                                views.layout_money_1.setVisibility(View.VISIBLE);
                                adapter.setData(mBankList);
                            }
                        }
                    }

                }
            });

            if (mList != null && mList.size() != 0) {
                views.layout_money_1.setVisibility(View.VISIBLE);
                // TODO 展示所有银行卡
            }
        }
    }

    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // position indexes mBankList, the same list given to the adapter, so a tapped row maps
            // to the matching entry.
            mCard = new BankCardEntity();
            // The saved entry's name becomes the card name, and its bankno becomes the card
            // number.
            mCard.setCardname(mBankList.get(position).getName());
            mCard.setCardno(mBankList.get(position).getBankno());
            startActivity(new Intent(mContext, ConfirmAwardActivity.class)
                    .putExtra("award_type", mType)
                    .putExtra("award_entity", mAward)
                    .putExtra("bankcard_entity", mCard));
            // This gives the same result code 21 as btnClick, so the caller sees one code
            // whichever way a card was chosen.
            setResult(21);
            finish();
        }
    };

    /**
     * 获得开宝币参数
     */
    private List<Map<String, Object>> getKBData() {
        UserEntity user = UserEntity.getCurrentUser();
        String[] name = {"用户名", "联系方式", "充值账户名"};
        String id = "";
        // Only an exactly empty mobile switches to the uid form: uid 123 gives "ID123". A null
        // mobile fails the equals check, so the null is used as the value.
        if ("".equals(user.getMobile())) {
            id = "ID" + user.getUid();
        } else {
            id = user.getMobile();
        }
        // Entries pair with the name array by index, so the order of the two arrays must match.
        String[] value = {user.getUsername(), user.getContact(), id};

        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        // This builds one map per label, giving three rows for the SimpleAdapter.
        for (int i = 0; i < name.length; i++) {
            map = new HashMap<String, Object>();
            map.put("name", name[i]);
            map.put("value", value[i]);
            data.add(map);
        }
        return data;
    }

    /**
     * @param v 监听按钮事件
     */
    private void btnClick(View v) {

        switch (v.getId()) {
            // The coin path sends no bankcard_entity extra.
            case R.id.btn_confirm1:
                //开宝币，直接跳转会继续填写
                startActivity(new Intent(mContext, ConfirmAwardActivity.class)
                        .putExtra("award_type", mType)
                        .putExtra("award_entity", mAward));
                break;
            case R.id.btn_confirm2:
                // Appending "" turns the Editable into a String, so the empty checks below work on
                // text.
                String name = views.edit_name.getText() + "";
                String card = views.edit_card.getText() + "";
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(mContext, "姓名不能为空", Toast.LENGTH_SHORT).show();// TODO 改成布局提示
                    // An early return skips setResult and finish, so the user stays on the form to
                    // correct it.
                    return;
                }
                if (TextUtils.isEmpty(card)) {
                    Toast.makeText(mContext, "卡号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only a lower bound on length is checked, counting any characters rather than
                // digits: 16 characters pass and 15 are rejected.
                if (card.length() < 16) {
                    Toast.makeText(mContext, "卡号长度不对", Toast.LENGTH_SHORT).show();
                    return;
                }
                mCard = new BankCardEntity();
                mCard.setCardname(name);
                mCard.setCardno(card);

                startActivity(new Intent(mContext, ConfirmAwardActivity.class)
                        .putExtra("award_type", mType)
                        .putExtra("award_entity", mAward)
                        .putExtra("bankcard_entity", mCard));

                break;
            default:
                break;
        }
        // This is reached after either confirm branch and also for any other view id that falls
        // through to default.
        setResult(21);
        finish();
    }

    class Views {
        public View layout_kb;
        public ListView listView1;
        public View layout_money;

        public View layout_money_1;
        public EditText edit_name;
        public EditText edit_card;
        public ListView listView2;
        /**
         * The string "btnClick" names the handler method, so renaming btnClick means updating both
         * annotations.
         */
        @InjectBinder(listeners = OnClick.class, method = "btnClick")

        public Button btn_confirm1;
        @InjectBinder(listeners = OnClick.class, method = "btnClick")
        public Button btn_confirm2;

        public CustomTitleBar widget_custom_titlebar;
    }
}
