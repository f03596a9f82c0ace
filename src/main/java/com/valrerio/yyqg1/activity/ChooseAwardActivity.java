/*
 * Lets the winner of an award choose how to handle it: claim it to an address, turn it into kb
 * coins or a recharge card, or transfer it through a 58 or Taobao web page. initParam reads the
 * WinningRecordEntity from the "award_entity" extra, and its quanzi flag decides whether the
 * exchange and transfer layouts are shown. The claim and conversion screens are started for a
 * result with request code 0x11, and a result of 21 from any screen is passed on to this screen's
 * caller before it closes.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.entity.WinningRecordEntity;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

@InjectLayer(R.layout.activity_choose_award)
public class ChooseAwardActivity extends Activity {

        @InjectAll
        Views views;
        
        /**
         * Must be present in the intent: initParam dereferences it at once, and every handling
         * choice forwards it.
         */
        private WinningRecordEntity mAward;

        class Views {
                private View layout_duihuan;
                private View layout_zhuanrang;
                public CustomTitleBar widget_custom_titlebar;
                @InjectBinder(listeners = { OnClick.class }, method = "click")
                public TextView text_58;
                @InjectBinder(listeners = { OnClick.class }, method = "click")
                public TextView text_award;
                @InjectBinder(listeners = { OnClick.class }, method = "click")
                public TextView text_kb;
                @InjectBinder(listeners = { OnClick.class }, method = "click")
                public TextView text_money;
                @InjectBinder(listeners = { OnClick.class }, method = "click")
                public TextView text_taobao;
        }

        /** 是否为圈子奖品，1为是 */
        private int mQuanzi;

        @InjectBefore
        private void initParam() {
                mAward = (WinningRecordEntity) getIntent().getSerializableExtra("award_entity");
                // Read once here; initView shows the two extra layouts only when it equals 1.
                mQuanzi = mAward.getQuanzi();
                LogUtil.d(mAward.toString());
        }

        @InjectInit
        private void initViews() {
                initTitleBar();
                initView();
        }

        private void initTitleBar() {
                views.widget_custom_titlebar.setActivity(this);
                views.widget_custom_titlebar.setCenterTitle("处理方式");
        }

        /**
         * For any other flag value the two layouts keep the visibility the layout file gives them.
         */
        private void initView () {
        	//判断是否是圈子奖品，如果是圈子奖品则显示 转让、兑换
                if (mQuanzi == 1) {
                        views.layout_duihuan.setVisibility(View.VISIBLE);
                        views.layout_zhuanrang.setVisibility(View.VISIBLE);
                }
        }
        
        // 点击事件
        public void click(View v) {
                // All five bound TextViews route here and are told apart by view ID.
                switch (v.getId()) {
                case R.id.text_award: // 领取
                        // Claiming opens the address screen in award mode with the award attached.
                        startActivityForResult(new Intent(ChooseAwardActivity.this, AddressActivity.class).putExtra(
                                        "address_type", MyConstants.ADDRESS_AWARD).putExtra("award_entity", mAward),0x11);
                        break;
                case R.id.text_kb:// 开宝币
                        // Both conversion choices open ReceiptInformationActivity and differ only
                        // in the "award_type" extra.
                        startActivityForResult(new Intent(ChooseAwardActivity.this, ReceiptInformationActivity.class).putExtra("award_type",
                                        MyConstants.AWARD_TYPE_KB).putExtra("award_entity", mAward),0x11);
                        break;
                case R.id.text_money:// 充值卡
                        startActivityForResult(new Intent(ChooseAwardActivity.this, ReceiptInformationActivity.class).putExtra("award_type",
                                        MyConstants.AWARD_TYPE_MONEY).putExtra("award_entity", mAward),0x11);
                        break;
                case R.id.text_58:// 58转让
                        
                        // The 58 page URL is fetched first; nothing opens unless the response is a
                        // success.
                        APIActions.get58Url(ChooseAwardActivity.this,new AjaxCallBack() {
                                
                                @Override
                                public boolean stop() {
                                        return false;
                                }
                                
                                @Override
                                public void callBack(ResponseEntity entity) {
                                        JsonData jsonData = APIActions.handerCallBack(
                                                        ChooseAwardActivity.this, entity.getContentAsString());
                                        if (jsonData.isSucess()) {
                                                // Fallback address used when the response has no
                                                // "sellurl" value.
                                                String sellUrl = "http://w.58.com/wsh/00000000000000";
                                                String url = jsonData.getJson("sellurl");
                                                if (url != null) {
                                                         sellUrl = url;
                                                }
                                                startActivity(new Intent(ChooseAwardActivity.this, H5Activity.class).putExtra("h5_title","58同城转让").putExtra("h5_url", sellUrl));
                                        }
                                }
                        });
                        break;
                case R.id.text_taobao:// 淘宝转让
                        // The Taobao transfer opens a constant URL at once, with no request.
                        startActivity(new Intent(ChooseAwardActivity.this, H5Activity.class).putExtra("h5_title","淘宝转让").putExtra("h5_url", MyConstants.H5_URL_TAOBAO));
                        break;
                }
        }
        
        @Override
        protected void onActivityResult(int requestCode, int resultCode,
                        Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // Only result code 21 is acted on, whatever the request code; it is passed to the
                // caller with setResult before this screen finishes.
                if (resultCode == 21) {
                        setResult(21);
                        finish();
                }
        }

}
