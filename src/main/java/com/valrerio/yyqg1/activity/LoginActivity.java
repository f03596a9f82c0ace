/*
 * Handles sign-in by phone and password or through WeChat, and reports success back to the caller.
 * Password login checks both fields and calls APIActions.Login; on success, goBack finishes with
 * result code 6 and a login flag. WeChat login takes two steps. The button sends an authorization
 * request through App.api, and the returned code arrives later as a MsgEvent. That event triggers
 * WechaLogin with its own callback, which ends in the same goBack. Events reach this screen only
 * between registration in onCreate and unregistration in onDestroy.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.application.App;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MsgEvent;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.entity.UserEntity;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.ToastUtil;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import java.util.HashMap;

@InjectLayer(R.layout.activity_login)
public class LoginActivity extends Activity {
	@InjectAll
	Views views;
	private Context mContext;

	private static int WX_LOGIN = 0;

	private String m_userIcon;
	private String m_userId;
	private String m_token;
	private static String m_userName;
	/**
	 * These fields are static, so values stored by platformListener outlive this activity instance
	 * and are shared by all instances.
	 */
	private static PlatformDb mPlatDB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		EventBus.getDefault().register(mContext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the progress panel each time the screen comes back to the front, for example after
		// the WeChat authorization screen.
		views.layout_progress.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(mContext);
	}

	@InjectInit
	private void initView() {
		initTitleBar();
		// Prefills the phone field with the mobile number of the stored current user.
		views.et_account.setText(UserEntity.getCurrentUser().getMobile());
	}

	private void initTitleBar() {
		views.widget_custom_titlebar.setActivity(this);
		views.widget_custom_titlebar.setCenterTitle("登录");
		views.widget_custom_titlebar.setRightText("注册");
		views.widget_custom_titlebar
				.setRightBtnOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivityForResult(new Intent(mContext,
								RegisterActivity.class), 0);
					}
				});
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.btn_login:
			String phone = views.et_account.getText().toString();
			String pwd = views.et_password.getText().toString();
			// An empty phone or password shows a toast and returns before any request is sent.
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.showToast(this, "请输入手机号码");
				return;
			}
			if (TextUtils.isEmpty(pwd)) {
				ToastUtil.showToast(this, "请输入密码");
				return;
			}
			APIActions.Login(mContext, phone, pwd, callBack);
			break;
		case R.id.btn_forget:
			startActivity(new Intent(mContext, ForgetPasswordActivity.class));
			break;
		case R.id.btn_login_wechat:
			LogUtil.d("btn_login_wechat");
			// The panel stays visible until onResume runs or the screen finishes.
			views.layout_progress.setVisibility(View.VISIBLE);

			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			// Only sends the request; the resulting code is delivered through onEventMainThread.
			App.api.sendReq(req);

			break;
		default:
			break;
		}
	}

	PlatformActionListener platformListener = new PlatformActionListener() {

		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			LogUtil.d("onError");
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			LogUtil.d("onComplete,action=" + action);

			// 获取用户信息的回调
			if (action == 8) {
				mPlatDB = platform.getDb();
				LogUtil.d("UserIcon=" + mPlatDB.getUserIcon());
				LogUtil.d("UserId=" + mPlatDB.getUserId());
				LogUtil.d("UserName=" + mPlatDB.getUserName());
				m_userName = mPlatDB.getUserName();
				m_userIcon = mPlatDB.getUserIcon();
				m_userId = mPlatDB.getUserId();
				m_token = mPlatDB.getToken();
			}
			platform.removeAccount();

		}

		@Override
		public void onCancel(Platform platform, int action) {
			LogUtil.d("onCancel");
		}
	};

	AjaxCallBack callBack = new AjaxCallBack() {

		@Override
		public boolean stop() {
			return false;
		}

		@Override
		public void callBack(ResponseEntity entity) {
			JsonData jsonData = APIActions.handerCallBack(LoginActivity.this,
					entity.getContentAsString());
			if (jsonData.isSucess()) {
				goBack();
			}
		}
	};

	/**
	 * Closes the keyboard before finishing, then returns result code 6 with login=true.
	 * KaiBaoRecordActivity checks that code to reload its data.
	 */
	private void goBack() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(views.et_account.getWindowToken(), 0);

		Intent data = new Intent();
		data.putExtra("login", true);
		setResult(6, data);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result that carries data, whatever its request code, replaces the account text with
		// its phone extra. RegisterActivity is started with request code 0.
		if (data != null) {
			String phone = data.getStringExtra("phone");
			views.et_account.setText(phone);
		}
	}

	AjaxCallBack wechatCallBack = new AjaxCallBack() {

		@Override
		public boolean stop() {
			return false;
		}

		@Override
		public void callBack(ResponseEntity entity) {
			JsonData jsonData = APIActions.handerCallBack(mContext,
					entity.getContentAsString());
			if (jsonData.isSucess()) {
				goBack();
			}
		}
	};

	public void onEventMainThread(MsgEvent event) {
		// Events of other types are ignored; for a WeChat login event, the data is the code string
		// passed to WechaLogin.
		if (event.getmType() == MyConstants.EVENTBUS_TYPE_WECHATLOGIN) {
			String code = (String) event.getmData();
			LogUtil.d("event-code received");
			APIActions.WechaLogin(mContext, code, wechatCallBack);
		}
	}

	class Views {
		public CustomTitleBar widget_custom_titlebar;
		public EditText et_account;
		public EditText et_password;
		@InjectBinder(listeners = OnClick.class, method = "click")
		public Button btn_login;
		@InjectBinder(listeners = OnClick.class, method = "click")
		public Button btn_login_wechat;
		@InjectBinder(listeners = OnClick.class, method = "click")
		public Button btn_login_qq;

		public LinearLayout layout_choose;
		public LinearLayout layout_progress;
		@InjectBinder(listeners = OnClick.class, method = "click")
		public Button btn_forget;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
