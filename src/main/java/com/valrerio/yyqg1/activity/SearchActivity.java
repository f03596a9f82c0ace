/*
 * Runs a keyword product search inside one frame. A SearchFragment fills the frame first, and the
 * keyboard's search action sends the keyword through APIActions.LoadSearch. searchCallBack parses
 * the returned list into mList, reads paginationid and count from the response data, and saves
 * count to the "auto_search" preferences. It then swaps the frame to a SearchContentFragment built
 * from mList and paginationid. The isSecond flag records which page holds the frame, so the back
 * key first leaves the results for a new SearchFragment and closes the activity only from the
 * first page.
 */
package com.valrerio.yyqg1.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.entity.ProductListEntity;
import com.valrerio.yyqg1.fragment.SearchContentFragment;
import com.valrerio.yyqg1.fragment.SearchFragment;
import com.valrerio.yyqg1.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends FragmentActivity implements View.OnClickListener {
    private EditText searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView looks up the back button, the edit text and
        // the frame.
        setContentView(R.layout.activity_search);
        initView();
    }

    private FrameLayout frameLayout;
    private List<ProductListEntity> mList;
    /** 内容加载页 */
    private SearchContentFragment searchContentFragment;
    /**
     * Taken from the response's paginationid and passed to the results fragment when it is
     * created.
     */
    private int paginationid;
    /**
     * Assigned only here, so every search made by this class asks for page 1.
     */
    private int mPage = 1;
    /**
     * Result count of the latest successful search; 0 until one has returned.
     */
    private int count ;
    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        searchText = (EditText) findViewById(R.id.editText);
        searchText.setOnEditorActionListener(searchListener);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        //缓存搜索结果
        mList = new ArrayList<ProductListEntity>();
        initFragment();
    }

    /** 初始加载页 */
    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a recreation the system has restored the frame's page: keep it, with no hot words over it.
        Fragment restored = fragmentManager.findFragmentById(R.id.frameLayout);
        if (restored != null) {
            // Restores the back-key state: if results were restored, the next back press must
            // first return to the search page.
            isSecond = restored instanceof SearchContentFragment;
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        SearchFragment fragment = new SearchFragment();
        fragmentTransaction.add(R.id.frameLayout, fragment);
        // add rather than replace, because the frame is empty at this point.
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:// 退出界面
            InputMethodManager imm = (InputMethodManager) 
            getSystemService(Context.INPUT_METHOD_SERVICE); 
            // The keyboard is closed through the edit text's window token before the activity
            // finishes.
            imm.hideSoftInputFromWindow(searchText.getWindowToken(),0); 
            finish();
            break;
        default:
            break;
        }

    }

    /**
     * Set by searchCallBack and by initFragment after recreation, and cleared when the back key
     * puts the search page back.
     */
    boolean isSecond = false;// 记录搜索页面是不是没在初始页面

    /** 编辑框键盘回调 */
    private TextView.OnEditorActionListener searchListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // Any other editor action falls through with handled false and is left to default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = searchText.getText().toString();
                // An empty box shows a toast but still counts as handled, so no request is sent.
                if (TextUtils.isEmpty(keyword)) {
                    Toast.makeText(SearchActivity.this,"内容不能为空",Toast.LENGTH_SHORT).show();
                    handled = true;
                }else{
                    //获取搜索框文字 和搜出来的条数
                    getSharedPreferences("auto_search",Context.MODE_PRIVATE).edit().putString("auto_search", keyword).putInt("auto_search_count", count).commit();
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) 
                    searchText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);  
                    // The request is asynchronous; the frame changes only later, in
                    // searchCallBack.
                    initData(keyword);
                    handled = true;  
                }
            }
            return handled;
        }

       

    };

    /** 请求网络返回后调用 */
    AjaxCallBack searchCallBack = new AjaxCallBack() {

        @Override
        public boolean stop() {
            return false;
        }

        @Override
        public void callBack(ResponseEntity entity) {
            JsonData result = APIActions.handerCallBack(SearchActivity.this, entity.getContentAsString());
            // On failure nothing in this activity changes: mList, count and the page shown all
            // keep their previous state.
            if (result.isSucess()) {
                // The list is replaced, not appended to, so each search shows only its own
                // results.
                mList = (List<ProductListEntity>) Handler_Json.JsonToBean(ProductListEntity.class,result.getJson("list"));
                try {
                    // If the data is not valid JSON, the exception is printed and the list is
                    // still shown, with the previous count and paginationid.
                    JSONObject jsonObject = new JSONObject(result.getData());
                    String page = jsonObject.optString("paginationid");
                    count = jsonObject.optInt("count");
                    getSharedPreferences("auto_search",Context.MODE_PRIVATE).edit().putInt("auto_search_count", count).commit();
                     paginationid = StringUtil.ParseInt(page);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // searchContentFragment is not assigned anywhere in this class, so null is passed
                // here and startFragmentAdd builds a new results fragment on each successful
                // search.
                startFragmentAdd(searchContentFragment);
                // Set after the swap, so the next back press returns to the search page.
                isSecond = true;
            }
        }
    };

    /** 请求网络 */
    public void initData(String keyword) {
        // Sends the keyword and mPage to the search API; searchCallBack handles the reply.
        APIActions.LoadSearch(SearchActivity.this, keyword,mPage,searchCallBack);
    }

    /** 启动第二个界面 */
    public void startFragmentAdd(Fragment fragment) {
        // 如果没有则详情页,加载一个
        if (fragment == null) {
            // The fragment takes the list and paginationid when it is built, so both must be up to
            // date before this call, as searchCallBack makes them.
            Fragment contentFragment = new SearchContentFragment(mList,paginationid);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // replace removes whatever fragment held the frame, whether the search page or earlier
            // results.
            fragmentTransaction.replace(R.id.frameLayout,contentFragment);
            fragmentTransaction.commit();
        } else {
            // 如果有,则刷新
            ((SearchContentFragment) fragment).setData(mList);
        }
    }

    /** 返回键回调 处理第二个界面还回第一个界面 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // From the results page, back builds a new SearchFragment instead of closing the
            // activity.
            if (isSecond) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                SearchFragment fragment = new SearchFragment();
                fragmentTransaction.replace(R.id.frameLayout,fragment);
                fragmentTransaction.commit();
                isSecond = false;
                // Returning without calling super keeps this back press from closing the activity.
                return false;
            }
        }
        return super.onKeyDown(keyCode,event);
    }

}
