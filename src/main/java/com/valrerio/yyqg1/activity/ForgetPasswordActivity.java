/*
 * Runs a two-step password reset by phone: the first panel takes a phone number and an SMS code,
 * the second takes a new password. btn_code checks the number, asks the server for a code and
 * locks the button during a countdown. btn_next sends the number and code for checking, and a
 * successful check swaps layout_forget for layout_set. btn_finish checks the new password locally
 * and sends it with the number last read by btn_code or btn_next. Each reply goes through
 * APIActions.handerCallBack and acts only when that reports success.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.util.CountDownButtonHelper;
import com.valrerio.yyqg1.util.RegexUtils;
import com.valrerio.yyqg1.util.ToastUtil;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

/**
 * 找回密码Activity
 * 
 */
@InjectLayer(R.layout.activity_forget_password)
public class ForgetPasswordActivity extends Activity {

	@InjectAll
	Views views;

	/**
	 * Set in onCreate; every callback and toast in this class uses it, so none of them may run
	 * before onCreate.
	 */
	private Context mContext;

	/**
	 * Shared by the code, verify and reset requests; the reset sends whichever value btn_code or
	 * btn_next stored last.
	 */
	private String phone;
	private String smsCode;
	private String password;
	private String confirm;

	AjaxCallBack smsCallBack = new AjaxCallBack() {

		@Override
		public boolean stop() {
			return false;
		}

		@Override
		public void callBack(ResponseEntity entity) {
			JsonData jsonData = APIActions.handerCallBack(mContext, entity.getContentAsString());
			if (jsonData.isSucess()) {
				Toast.makeText(mContext, "获取验证码成功", Toast.LENGTH_SHORT).show();
			}
		}
	};

	AjaxCallBack verifyCallBack = new AjaxCallBack() {

		@Override
		public boolean stop() {
			return false;
		}

		@Override
		public void callBack(ResponseEntity entity) {
			JsonData jsonData = APIActions.handerCallBack(mContext, entity.getContentAsString());
			if (jsonData.isSucess()) {
				// Hides the phone and code panel and shows the password panel, with the cursor in
				// the password field.
				views.layout_forget.setVisibility(View.GONE);
				views.layout_set.setVisibility(View.VISIBLE);
				views.et_password.setFocusable(true);
				views.et_password.requestFocus();
			}
		}
	};

	AjaxCallBack passwordCallBack = new AjaxCallBack() {

		@Override
		public boolean stop() {
			return false;
		}

		@Override
		public void callBack(ResponseEntity entity) {
			JsonData jsonData = APIActions.handerCallBack(mContext, entity.getContentAsString());
			// On success the reset is confirmed with a toast and the screen closes; on failure the
			// user stays on the password panel.
			if (jsonData.isSucess()) {
				Toast.makeText(mContext, "修改密码成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = ForgetPasswordActivity.this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@InjectInit
	private void initView() {
		initTitleBar();
	}

	/**
	 * 初始化 TitleBar
	 */
	private void initTitleBar() {
		views.widget_custom_titlebar.setActivity(this);
		views.widget_custom_titlebar.setCenterTitle("找回密码");
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.btn_code:
			// The trimmed number is stored in the shared phone field; btn_next overwrites it,
			// trimmed the same way.
			phone = views.et_account.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.showToast(mContext, "请输入手机号码");
			} else if (RegexUtils.checkMobile(phone)) {
				getSMSCode(phone);
				// The countdown starts as soon as the request is sent, whether or not the server
				// later reports success.
				countDownTime();
			} else {
				ToastUtil.showToast(ForgetPasswordActivity.this, "格式错误，请重新输入");
			}
			break;

		case R.id.btn_next:
			phone = views.et_account.getText().toString().trim();
			// Unlike the phone number, the code is not trimmed, so any surrounding spaces are sent
			// as typed.
			smsCode = views.et_code.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.showToast(mContext, "请输入手机号码");
			} else if (TextUtils.isEmpty(smsCode)) {
				ToastUtil.showToast(mContext, "请输入验证码");
			} else {
				verifySMSCode();
			}
			break;

		case R.id.btn_finish:
			password = views.et_password.getText().toString();
			confirm = views.et_confirm.getText().toString();
			// Checks run in order and stop at the first failure: for example, 12345 fails the
			// length check, while 123456 with confirmation 123457 fails the match check.
			if (TextUtils.isEmpty(password)) {
				ToastUtil.showToast(mContext, "请输入密码");
			} else if (password.length() < 6) {
				ToastUtil.showToast(mContext, "密码长度至少要6位");
			} else if (TextUtils.isEmpty(confirm)) {
				ToastUtil.showToast(mContext, "请输入确认密码");
			} else if (!password.equals(confirm)) {
				ToastUtil.showToast(mContext, "密码不一致");
			} else {
				APIActions.RetrievePassword(mContext, phone, password, passwordCallBack);
			}
			break;

		default:
			break;
		}

	}

	private void countDownTime() {
		// Only the finish listener below undoes the disabled state and the gray background, so
		// btn_code stays locked until the helper calls it.
		CountDownButtonHelper helper = new CountDownButtonHelper(views.btn_code, "", 60, 1);
		views.btn_code.setEnabled(false);
		views.btn_code.setBackgroundResource(R.drawable.d9_round_rectangle_gray);    //显示不可点击的颜色
		helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {

			@Override
			public void finish() {
				views.btn_code.setText("重新获取");
				views.btn_code.setEnabled(true);
				views.btn_code.setBackgroundResource(R.drawable.d9_round_rectangle_red);
			}
		});
		helper.start();
	}

	private void getSMSCode(String telPhone) {
		APIActions.GetSmsCode(mContext, telPhone, 1, smsCallBack);
	}

	private void verifySMSCode() {
		APIActions.VerifySmsCode(mContext, phone, smsCode, verifyCallBack);
	}

	class Views {
		public CustomTitleBar widget_custom_titlebar;
		@InjectBinder(listeners = OnClick.class, method = "click")
		public Button btn_code;
		@InjectBinder(listeners = OnClick.class, method = "click")
		public Button btn_next;
		@InjectBinder(listeners = OnClick.class, method = "click")
		public Button btn_finish;
		public EditText et_account;
		public EditText et_code;
		public EditText et_password;
		public EditText et_confirm;
		public View layout_forget;
		public View layout_set;
	}
}
