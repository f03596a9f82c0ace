/*
 * Shows a server web page for a chosen weekday inside a WebView, posting the user's token and the
 * day as the form body. Loading starts only after APIActions.GetDay succeeds: its string becomes
 * today, which is used as the title and as the first day posted. Tapping the title opens a popup
 * of days, and picking one retitles the bar and posts to the same url again with that day. Scripts
 * in the page reach AndroidForJs as AndroidJSObject, and their alert, confirm and prompt calls are
 * answered through the app's own dialogs. The back key walks the WebView history before it closes
 * the screen.
 */
package com.valrerio.yyqg1.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.entity.UserEntity;
import com.valrerio.yyqg1.inteface.AndroidForJs;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;
import com.valrerio.yyqg1.view.dialog.CustomDialog;
import com.valrerio.yyqg1.view.dialog.CustomDialogEdit;
import com.valrerio.yyqg1.view.dialog.CustomDialogSingleBtn;
import com.valrerio.yyqg1.view.popupwindow.RevealerPopupWindow;

import org.apache.http.util.EncodingUtils;

@InjectLayer(R.layout.activity_revealer)
@SuppressLint("SetJavaScriptEnabled")
public class RevealerActivity extends Activity {
	@InjectAll
	private Views views;

	/**
	 * Target of every post; only the week value in the body changes between loads.
	 */
	private String url = "http://" + MyConstants.SERVER_DOMAIN + "/index.php/wap/index/tanbao.html";
	/**
	 * Day label from the server; it stays null until GetDay succeeds, and both the title and the
	 * first post depend on it.
	 */
	private String today;
	private RevealerPopupWindow popupWindow;

	private CustomDialog dialog;
	private CustomDialogEdit editDialog;
	private CustomDialogSingleBtn dialogSingleBtn;

	@InjectInit
	private void init() {
		initData();
	}

	private void initData() {
		// The title bar and WebView are set up only inside a successful response, so neither is
		// set up if this request fails.
		APIActions.GetDay(this, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity entity) {
				JsonData jsonData = APIActions.handerCallBack(RevealerActivity.this, entity.getContentAsString());
				if (jsonData.isSucess()) {
					today = jsonData.getJson("string");
					initTitleBar();
					initView();
				}
			}

			@Override
			public boolean stop() {
				return false;
			}
		});
	}

	private void initView() {
		views.webView.postUrl(url, toWebUrlAddTokenParam(today));
		views.webView.setVerticalScrollBarEnabled(false);
		views.webView.setHorizontalScrollBarEnabled(false);
		WebSettings settings = views.webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Registered for the first load; on later navigations webViewClient adds or removes it
		// depending on the url's host.
		views.webView.addJavascriptInterface(new AndroidForJs(this), "AndroidJSObject");
		views.webView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes every long press, so the WebView's default long-press
				// handling never runs.
				return true;
			}
		});
		views.webView.setWebViewClient(webViewClient);
		views.webView.setWebChromeClient(webChromeClient);
	}

	private void initTitleBar() {
		views.widget_custom_titlebar.setCenterTitle(today);
		views.widget_custom_titlebar.setActivity(this);
		Drawable arrow = getResources().getDrawable(R.drawable.pop_down);// 获取图片
		// setCompoundDrawables needs explicit bounds, unlike
		// setCompoundDrawablesWithIntrinsicBounds, so the arrow is sized to its minimum width and
		// height here.
		arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());// 设置图片的尺寸
		views.widget_custom_titlebar.getCenterTitle().setCompoundDrawables(null, null, arrow, null);
		views.widget_custom_titlebar.getCenterTitle().setOnClickListener(centerListener);
		views.widget_custom_titlebar.setRightText("奖励规则");
		views.widget_custom_titlebar.setRightBtnOnClickListener(rightBtnListener);
	}

	class Views {
		private CustomTitleBar widget_custom_titlebar;
		private WebView webView;
	}

	/**
	 * 标题弹出窗_结果监听
	 */
	private View.OnClickListener centerListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A new popup is built on every tap and kept in popupWindow so that itemListener can
			// dismiss it.
			popupWindow = new RevealerPopupWindow(RevealerActivity.this, itemListener);
			// Anchored below the view with id view and moved up by 10 pixels.
			popupWindow.showAsDropDown(findViewById(R.id.view), 0, -10);
		}
	};
	/**
	 * 规则按钮监听器
	 */
	private View.OnClickListener rightBtnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			startActivity(new Intent(RevealerActivity.this, RewardRuleActivity.class));
		}
	};

	/**
	 * 标题弹出窗_按钮监听
	 */
	private View.OnClickListener itemListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each handled day updates the title, closes the popup and posts again with that
			// label; ids without a case do nothing.
			switch (v.getId()) {
			case R.id.Mon:

				views.widget_custom_titlebar.setCenterTitle("周一");
				popupWindow.dismiss();
				views.webView.postUrl(url, toWebUrlAddTokenParam("周一"));
				break;
			case R.id.Tues:

				views.widget_custom_titlebar.setCenterTitle("周二");
				popupWindow.dismiss();
				views.webView.postUrl(url, toWebUrlAddTokenParam("周二"));
				break;
			case R.id.Wed:
				views.widget_custom_titlebar.setCenterTitle("周三");
				popupWindow.dismiss();
				views.webView.postUrl(url, toWebUrlAddTokenParam("周三"));
				break;
			case R.id.Thur:
				views.widget_custom_titlebar.setCenterTitle("周四");
				popupWindow.dismiss();
				views.webView.postUrl(url, toWebUrlAddTokenParam("周四"));
				break;
			case R.id.Fri:
				views.widget_custom_titlebar.setCenterTitle("周五");
				popupWindow.dismiss();
				views.webView.postUrl(url, toWebUrlAddTokenParam("周五"));
				break;
			case R.id.Sun:
				views.widget_custom_titlebar.setCenterTitle("周天");
				popupWindow.dismiss();
				views.webView.postUrl(url, toWebUrlAddTokenParam("周天"));
				break;
			}
		}
	};
	/**
	 * WebViewClient
	 */
	private WebViewClient webViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.d("shouldOverrideUrlLoading");
			// 只有本服务器的页面能调用 AndroidJSObject
			if (MyConstants.SERVER_DOMAIN.equals(Uri.parse(url).getAuthority())) {
				view.addJavascriptInterface(new AndroidForJs(RevealerActivity.this), "AndroidJSObject");
			} else {
				view.removeJavascriptInterface("AndroidJSObject");
			}
			// The base implementation returns false, so the WebView goes on to load the url
			// itself.
			return super.shouldOverrideUrlLoading(view, url);
		}
	};

	/**
	 * WebChromeClient
	 */
	private WebChromeClient webChromeClient = new WebChromeClient() {

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			LogUtil.d("onJsAlert;url=" + url);
			dialogSingleBtn = new CustomDialogSingleBtn(RevealerActivity.this, message, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					result.confirm();
					dialogSingleBtn.dismiss();
				}
			});
			dialogSingleBtn.setCancelable(false);
			dialogSingleBtn.show();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			LogUtil.d("onJsConfirm");
			dialog = new CustomDialog(RevealerActivity.this, message, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					result.cancel();
					dialog.dismiss();
				}
			}, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					result.confirm();
					dialog.dismiss();
				}
			});
			dialog.setCancelable(false);
			dialog.show();
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
			LogUtil.d("onJsPrompt");
			editDialog = new CustomDialogEdit(RevealerActivity.this, message, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					result.cancel();
					editDialog.dismiss();
				}
			}, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The typed text becomes the prompt's return value; defaultValue is never
					// passed to the dialog.
					String etContent = editDialog.getmEditText().getText().toString();
					result.confirm(etContent);
					editDialog.dismiss();
				}
			});
			editDialog.setCancelable(false);
			editDialog.show();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For back, the WebView's history is used first; every key, back included, still returns
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (views.webView.canGoBack()) {
				views.webView.goBack(); // goBack()表示返回WebView的上一页面
			} else {
				finish();
			}
		}
		return false;
	}

	// 读取返回数据 处理结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When a launched activity returns result code 6, the page's JavaScript function
		// getFromAndroid is called with a fixed message.
		if (resultCode == 6) {
			views.webView.loadUrl("javascript:getFromAndroid('the\u00a0data\u00a0is\u00a0from\u00a0android!')");
		}
	}

	/**
	 * 地址后面添加token等信息，关系到登录验证。或有用和暂时或有用的向服务器发送的信息
	 */
	public static byte[] toWebUrlAddTokenParam(String week) {
		// Stays null when the current user has no token, and callers then post that null as the
		// body.
		byte[] result = null;
		String token = UserEntity.getCurrentUser().getToken();
		if (!TextUtils.isEmpty(token)) {
			StringBuffer sb = new StringBuffer();
			sb.append("token=" + token);
			sb.append("&");
			// With token t1 and week 周一 the body is token=t1&week=周一 as UTF-8 bytes; both values
			// are appended without URL encoding.
			sb.append("week=" + week);
			LogUtil.d("param week = " + week);
			result = EncodingUtils.getBytes(sb.toString(), "UTF-8");
		}
		return result;
	}
}
