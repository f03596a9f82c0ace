/*
 * Opens a payment page in a WebView by POSTing the order fields from the "rongbao_info" intent
 * extra, together with the current user's token, to a fixed pay URL. The page runs with JavaScript
 * on and an AndroidForJs bridge named AndroidJSObject. On each navigation the WebViewClient adds
 * or removes that bridge by comparing the new URL's host with the pay URL's host. The caller gets
 * result code 34 when the screen is left through the title-bar back button, or through the back
 * key once the WebView has no history left.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.entity.RongBaoPayEntity;
import com.valrerio.yyqg1.entity.UserEntity;
import com.valrerio.yyqg1.inteface.AndroidForJs;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import org.apache.http.util.EncodingUtils;

@InjectLayer(R.layout.activity_image_text)
public class RongBaoActivity extends Activity {
    @InjectAll
    Views views;
    private Handler handler = new Handler();
    /**
     * Target of the POST, and the reference host for the bridge check in shouldOverrideUrlLoading.
     */
    private String mUrl = "https://www.pay-mall.example/index.php/wap/appapi/rbh5pay.html";
    private String mMoney;
    RongBaoPayEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // toWebUrlAddTokenPama calls every getter on this entity when a token exists, so the extra
        // must be present before initView builds the body.
        entity = (RongBaoPayEntity) getIntent().getSerializableExtra("rongbao_info");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
    @InjectInit
    private void initView() {
        initTitleBar();
        views.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 只有支付页所在的主机能调用 AndroidJSObject
                if (Uri.parse(mUrl).getHost().equals(Uri.parse(url).getHost())) {
                    view.addJavascriptInterface(new AndroidForJs(RongBaoActivity.this), "AndroidJSObject");
                } else {
                    view.removeJavascriptInterface("AndroidJSObject");
                }
                // Returns the default decision, so the WebView still loads the URL itself after
                // the bridge has been adjusted.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        views.webView.getSettings().setJavaScriptEnabled(true);
        // Registered up front because the first page arrives through postUrl, and a load started
        // by the app does not pass through shouldOverrideUrlLoading.
        views.webView.addJavascriptInterface(new AndroidForJs(this), "AndroidJSObject");
        views.webView.setVerticalScrollBarEnabled(false);
        views.webView.setHorizontalScrollBarEnabled(false);

        // The body is sent as form-encoded bytes, and the chrome client attached below only logs
        // load progress.
        views.webView.postUrl(mUrl, toWebUrlAddTokenPama(entity));
        views.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.d("newProgress" + newProgress);
            }

        });
    }

    private void initTitleBar() {
        views.widget_custom_titlebar.setActivity(this, new CustomTitleBar.OnTitleBarBackListener() {
            @Override
            public void onBtnBackPressed() {
                // Uses the same code 34 as the back-key path in onKeyDown, so the caller sees one
                // result however the page is closed.
                RongBaoActivity.this.setResult(34);
                RongBaoActivity.this.finish();
            }
        });
        views.widget_custom_titlebar.setCenterTitle("融宝支付");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's own history: after two in-page navigations, two presses
        // go back before the activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && views.webView.canGoBack()) {
            views.webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(34);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 将token和支付信息拼成POST请求体，token为空时返回null
     */
    private byte[] toWebUrlAddTokenPama(RongBaoPayEntity entity) {
        byte[] param = null;
        UserEntity user = UserEntity.getCurrentUser();
        String token = user.getToken();
        if (!TextUtils.isEmpty(token)) {
            StringBuffer sb = new StringBuffer();
            sb.append("token=" + token);
            // Only order_des and notify_url pass through Uri.encode; the other values go in as
            // they are, e.g. token abc and pay value 10 start the body with
            // "token=abc&pay_value=10&payment_sn=".
            sb.append("&pay_value=" + entity.getPay_value());
            sb.append("&payment_sn=" + entity.getPayment_sn());
            sb.append("&order_id=" + entity.getOrder_id());
            sb.append("&merchant_id=" + entity.getMerchant_id());
            sb.append("&seller_email=" + entity.getSeller_email());
            sb.append("&order_des=" + Uri.encode(entity.getOrder_des()));
            sb.append("&notify_url=" + Uri.encode(entity.getNotify_url()));
            // UTF-8 bytes, because postUrl takes the request body as a byte array.
            param = EncodingUtils.getBytes(sb.toString(), "UTF-8");
            LogUtil.d(param.toString());
        }
        return param;
    }

    class Views {
        public WebView webView;
        public CustomTitleBar widget_custom_titlebar;
    }
}
