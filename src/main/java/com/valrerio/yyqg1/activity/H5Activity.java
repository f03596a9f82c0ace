/*
 * Shows a web page in a WebView under a titled bar. The title and URL come from the launching
 * intent. A serialized ProductDetailEntity gives its id, which goes into a fixed product-detail
 * path on the server domain. Otherwise the explicit h5_title and h5_url extras are used. initView
 * reads the fields that initData sets in onCreate, so initData must run first.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.entity.ProductDetailEntity;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

@InjectLayer(R.layout.activity_image_text)
public class H5Activity extends Activity {
	@InjectAll
	Views views;
	private String mTitle;
	private String mUrl;
	private int mProductId;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	private void initData() {
		ProductDetailEntity entity = (ProductDetailEntity) getIntent()
				.getSerializableExtra("entity");
		if (entity != null) {
			mProductId = entity.getId();
			mTitle = "图文详情";
			mUrl = "http://" + MyConstants.SERVER_DOMAIN
					+ "/index.php/Wap/Goods/detailapp/shoplistid/"
					+ mProductId;
		} else {
			mTitle = getIntent().getStringExtra("h5_title");
			mUrl = getIntent().getStringExtra("h5_url");
		}
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	@InjectInit
	private void initView() {
		initTitleBar();

		// JavaScript must be enabled for the loaded page's scripts to run.
		views.webView.getSettings().setJavaScriptEnabled(true);
		// 设置WebViewClient，网页跳转等操作处理发生于此
		views.webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning the default result with a WebViewClient installed keeps link
				// navigation inside this WebView instead of handing it to another app.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		views.webView.setVerticalScrollBarEnabled(false); // 垂直不显示
		views.webView.setHorizontalScrollBarEnabled(false); // 水平不显示
		views.webView.loadUrl(mUrl); // 加载页面
		views.webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				LogUtil.d("newProgress" + newProgress);
			}
		});
	}

	private void initTitleBar() {
		views.widget_custom_titlebar.setActivity(this);
		views.widget_custom_titlebar.setCenterTitle(mTitle);
	}

	public void click(View view) {
	}

	class JavaScriptObject {
		private Context context;

		public JavaScriptObject(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void goodDetail(final int productId) {
			LogUtil.d("productId = " + productId);
			handler.post(new Runnable() {
				@Override
				public void run() {

				}
			});
		}

		@JavascriptInterface
		public void login() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(context, LoginActivity.class);
				}
			});
		}

	}

	class Views {
		public CustomTitleBar widget_custom_titlebar;
		public WebView webView;
	}

}
