/*
 * Shows the integer codes a user holds for one item in a grid, under a line with their count. When
 * opened with "award_detail" true the codes come ready-made in the "kaibaohao" extra; otherwise
 * mList starts empty and a request by uid and shopid is sent during initParam. initView runs once
 * at init with what mList holds, and the request's callback appends the parsed codes and runs
 * initView again to redraw.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.StringUtil;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(R.layout.activity_check_kaibao)
public class CheckKaibaoActivity extends Activity {

        @InjectAll
        Views views;
        
        private Context mContext;
        
        /**
         * In fetched mode this starts empty and is filled only by the response callback.
         */
        private List<Integer> mList;

        class Views {
                public TextView tv_name;
                public TextView tv_times;
                public GridView gridView;
                public CustomTitleBar widget_custom_titlebar;
        }
        
        @InjectBefore
        private void initParam () {
                mContext = this;
                boolean fromAwardDetail = getIntent().getBooleanExtra("award_detail", false);
                if (fromAwardDetail) {
                        mList = (List<Integer>) getIntent().getSerializableExtra("kaibaohao");
                } else {
                        mList = new ArrayList<Integer>();
                        // Missing extras default to 0 for both IDs.
                        int uid = getIntent().getIntExtra("kaibao_record_uid", 0);
                        int shopid = getIntent().getIntExtra("kaibao_record_shopid", 0);
                        LogUtil.d("uid="+uid+"  shopid="+shopid);
                        APIActions.LoadCheckKaiBaoHao(mContext, uid, shopid, callBack);
                }
        }
        
        @InjectInit
        private void init () {
                initTitleBar();
                initView();
        }

        private void initTitleBar() {
                views.widget_custom_titlebar.setActivity(this);
                views.widget_custom_titlebar.setCenterTitle("查看开宝号");
        }

        /**
         * The count text is empty when there are no codes, so the blue span then covers zero
         * characters. With 12 codes the text reads "您参与了12人次，以下是所有开宝号码:" and the span runs from
         * index 4 to 6, colouring "12", since the prefix before it is four characters long.
         */
        private void initView() {
                int size = mList.size();
                String countText = "";
                if (size != 0) {
                        countText = size + "";
                }
                SpannableString spanString = new SpannableString("您参与了"+countText+"人次，以下是所有开宝号码:");
                spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 4, countText.length()+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                views.tv_times.setText(spanString);
                // A new adapter over mList is set on each call, so a second call after the fetch
                // shows the appended codes.
                ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(mContext, R.layout.layout_textview, mList);
                views.gridView.setAdapter(adapter);
        }
        
        /**
         * Reads the "code_list" string from the response data, turns it into integers with
         * StringUtil.Str2ListInt and redraws; on a JSON error the stack trace is printed and the
         * list stays as it was.
         */
        private AjaxCallBack callBack = new AjaxCallBack() {

                @Override
                public boolean stop() {
                        return false;
                }

                @Override
                public void callBack(ResponseEntity entity) {
                        JsonData jsonData = APIActions.handerCallBack(mContext, entity.getContentAsString());
                        if (jsonData.isSucess()) {
                                try {
                                        JSONObject jsonObject = new JSONObject(jsonData.getData());
                                        String codeList = (String) jsonObject.opt("code_list");
                                        mList.addAll(StringUtil.Str2ListInt(codeList));
                                        initView();
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }
                        }
                }
        };

}
