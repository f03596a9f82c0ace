/*
 * Shows a title bar and a WebView with JavaScript enabled that loads one fixed page. The back key
 * steps back through the WebView's history before falling through to normal activity handling.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

@InjectLayer(R.layout.activity_award_query)
public class AwardQueryActivity extends Activity {

	@InjectAll
	Views views;
	private Context mContext;
	
	class Views{
		public CustomTitleBar widget_custom_titlebar;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private WebView webView;
	}
	
	@InjectInit
	private void init() {
		mContext=this;
		initView();
		initTitleBar();
	}
	
	private void initView(){
		views.webView.getSettings().setJavaScriptEnabled(true);
		views.webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Delegates to the default, so links keep loading inside this WebView because a
				// client is set.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		views.webView.setVerticalScrollBarEnabled(false);
		views.webView.setHorizontalScrollBarEnabled(false);
		views.webView.loadUrl("https://www.caipiaokong.com/lottery/cqssc.html");
		
	}
	
	private void initTitleBar(){
		views.widget_custom_titlebar.setActivity(this);
		views.widget_custom_titlebar.setCenterTitle("开奖查询");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through visited pages first; only when there is no history does the activity
		// handle it and close.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& views.webView.canGoBack()) {
			views.webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

}
