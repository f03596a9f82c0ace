/*
 * Collects a phone number, SMS code and password, checks them locally and submits a registration.
 * All clicks go through click, which the Views bindings route from the code button, the register
 * button and the agreement link. The phone and smsCode fields hold the values last read there.
 * Asking for a code sends the SMS request and starts a countdown that keeps the button disabled
 * until it finishes. A successful registration returns result code 18 with a phone number and
 * closes the screen.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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
import com.valrerio.yyqg1.entity.UserEntity;
import com.valrerio.yyqg1.util.CountDownButtonHelper;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.RegexUtils;
import com.valrerio.yyqg1.util.ToastUtil;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

@InjectLayer(R.layout.activity_register)
public class RegisterActivity extends Activity {

	@InjectAll
	Views views;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@InjectInit
	private void initView() {
		initTitleBar();
	}

	private void initTitleBar() {
		views.widget_custom_titlebar.setActivity(this);
		views.widget_custom_titlebar.setCenterTitle("注册");
	}

	private String phone;
	private String smsCode;
	/**
	 * Written only by verifyCallBack: true when the server accepts the code, false otherwise.
	 */
	boolean isSmsCodeValid = false;

	/**
	 * The code branch only checks that the phone is non-empty and passes RegexUtils.checkMobile
	 * before requesting; the countdown starts right after the request is sent, without waiting for
	 * its answer.
	 */
	public void click(View v) {
		switch (v.getId()) {

		case R.id.btn_code:
			phone = views.et_phone.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.showToast(this, "请输入手机号码");
			} else {
				if (RegexUtils.checkMobile(phone)) {
					loadSmsMsg(phone);
					countDownTime();
				} else {
					ToastUtil.showToast(this, "格式错误，请重新输入");
				}
			}

			break;
		case R.id.tv_user_agreement:
			startActivity(new Intent(this, UserAgreementActivity.class));
			break;
		case R.id.btn_register:
			// The agreement box is checked before any field, so an unticked box hides all other
			// errors.
			if (!views.checkbox_agree.isChecked()) {
				ToastUtil.showToast(this, "请阅读协议");
				break;
			}
			phone = views.et_phone.getText().toString();
			smsCode = views.et_code.getText().toString();
			final String pwd = views.et_password.getText().toString();
			String confirmPwd = views.et_confirm_password.getText().toString();
			// Checks run in this order and only the first failure is shown; for example, a
			// 5-character password fails the length check even when the confirmation matches it.
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.showToast(this, "请输入手机号码");
			} else if (TextUtils.isEmpty(smsCode)) {
				ToastUtil.showToast(this, "请输入验证码");
			} else if (TextUtils.isEmpty(pwd)) {
				ToastUtil.showToast(this, "请输入密码");
			} else if (pwd.length() < 6) {
				ToastUtil.showToast(this, "密码长度至少6位");
			} else if (TextUtils.isEmpty(confirmPwd)) {
				ToastUtil.showToast(this, "请输入确认密码");
			} else if (!pwd.equals(confirmPwd)) {
				ToastUtil.showToast(this, "密码不一致");
			} else {
				// Only reached when every check passes; the phone, password and SMS code go out in
				// one request together with the fixed argument 0.
				APIActions.Regist(this, phone, pwd, smsCode, 0, registCallBack);
			}

			break;

		default:
			break;
		}
	}

	AjaxCallBack smsCallBack = new AjaxCallBack() {

		@Override
		public void callBack(ResponseEntity entity) {
			LogUtil.d("ResponseEntity = " + entity);
			JsonData jsonData = APIActions.handerCallBack(RegisterActivity.this, entity.getContentAsString());
			if (jsonData.isSucess()) {
				ToastUtil.showToast(RegisterActivity.this, "获取验证码成功");
			}
		}

		@Override
		public boolean stop() {
			return false;
		}
	};
	AjaxCallBack registCallBack = new AjaxCallBack() {

		@Override
		public void callBack(ResponseEntity entity) {
			JsonData jsonData = APIActions.handerCallBack(RegisterActivity.this, entity.getContentAsString());
			if (jsonData.isSucess()) {
				// The phone extra is read from UserEntity.getCurrentUser() at this point, not from
				// the typed field.
				RegisterActivity.this.setResult(18,new Intent().putExtra("phone", UserEntity.getCurrentUser().getMobile()));
				RegisterActivity.this.finish();
			}
		}

		@Override
		public boolean stop() {
			return false;
		}
	};

	/**
	 * On a rejected code it also tells the user to re-enter it; on success it only sets the flag.
	 */
	AjaxCallBack verifyCallBack = new AjaxCallBack() {

		@Override
		public void callBack(ResponseEntity entity) {
			JsonData jsonData = APIActions.handerCallBack(RegisterActivity.this, entity.getContentAsString());
			if (jsonData.isSucess()) {
				isSmsCodeValid = true;

			} else {
				isSmsCodeValid = false;
				ToastUtil.showToast(RegisterActivity.this, "您输入的短信验证码有误，请重新输入");
			}
		}

		@Override
		public boolean stop() {
			return false;
		}
	};

	private void loadSmsMsg(String telPhone) {
		// Sends the code request with the same fixed argument 0 that Regist uses; the answer only
		// produces a toast, and only on success.
		APIActions.GetSmsCode(this, telPhone, 0, smsCallBack);
	}

	private void verifySMSCode() {
		// Uses the phone and smsCode fields as last read in click, so a click must have filled
		// them first.
		APIActions.VerifySmsCode(this, phone, smsCode, verifyCallBack);
	}

	private void countDownTime() {
		CountDownButtonHelper countDown = new CountDownButtonHelper(views.btn_code, "", 60, 1);
		// The button is disabled and greyed here, and only the finish listener below enables it
		// again, so repeated taps cannot start overlapping countdowns.
		views.btn_code.setEnabled(false);
		views.btn_code.setBackgroundResource(R.drawable.d9_round_rectangle_gray);
		countDown.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {

			@Override
			public void finish() {
				// When the count ends, the label becomes a retry prompt and the red background
				// comes back.
				views.btn_code.setText("重新获取");
				views.btn_code.setEnabled(true);
				views.btn_code.setBackgroundResource(R.drawable.d9_round_rectangle_red);
			}
		});
		countDown.start();
	}

	class Views {

		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public Button btn_register;
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public Button btn_code;
		public EditText et_phone;
		public EditText et_password;
		public EditText et_confirm_password;
		public EditText et_code;
		public CheckBox checkbox_agree;
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public TextView tv_user_agreement;
		public CustomTitleBar widget_custom_titlebar;

	}
}
