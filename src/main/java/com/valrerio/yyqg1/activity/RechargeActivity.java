/*
 * Tops up the account balance. click reads the amount and method, records the balance before the
 * request in mMoney, and calls LoadRecharge. If the balance is already higher when the reply
 * arrives, checkRecharged finishes at once; otherwise the reply is parsed as RongBao payment data
 * and RongBaoActivity is opened. On return from that page the user info is reloaded and the
 * balance compared again, so success is judged only by a rise in the stored balance.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.IntentExtra;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.RequestCode;
import com.valrerio.yyqg1.common.ResultCode;
import com.valrerio.yyqg1.entity.RongBaoPayEntity;
import com.valrerio.yyqg1.entity.UserEntity;
import com.valrerio.yyqg1.util.ToastUtil;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

/**
 * 充值界面：金额与充值方式，经融宝支付页面付款；余额增加后返回 20
 */
@InjectLayer(R.layout.activity_recharge)
public class RechargeActivity extends Activity {
	@InjectAll
	Views views;
	private Context mContext;
	/** 充值前的余额 */
	private double mMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	@InjectInit
	private void initView() {
		views.widget_custom_titlebar.setActivity(this);
		views.widget_custom_titlebar.setCenterTitle("充值");
		views.tv_balance.setText("账户余额: " + UserEntity.getCurrentUser().getMoney() + "K币");
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.btn_recharge:
			String money = views.et_money.getText().toString();
			if (TextUtils.isEmpty(money)) {
				ToastUtil.showToast(mContext, "请输入充值金额");
				return;
			}
			// 支付类型（APIActions.LoadRecharge）：3 微信，4 支付宝，5 网银；6 融宝同充值记录的 RECHARGE_TYPE_RB
			int paytype = 3;
			if (views.radio_alipay.isChecked()) {
				paytype = 4;
			} else if (views.radio_unionpay.isChecked()) {
				paytype = 5;
			} else if (views.radio_rongbao.isChecked()) {
				paytype = 6;
			}
			// Snapshot taken before the request so checkRecharged can detect any increase
			// afterwards.
			mMoney = getMoney();
			APIActions.LoadRecharge(mContext, money, paytype, rechargeCallBack);
			break;
		default:
			break;
		}
	}

	private double getMoney() {
		try {
			// A balance that does not parse as a number counts as 0.
			return Double.parseDouble(UserEntity.getCurrentUser().getMoney());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 余额已增加则返回 20 */
	private boolean checkRecharged() {
		views.tv_balance.setText("账户余额: " + UserEntity.getCurrentUser().getMoney() + "K币");
		// Only a strict increase counts. Example: mMoney 10.0 and a stored balance of 60.0
		// succeeds; a balance still at 10.0 does not.
		if (getMoney() > mMoney) {
			ToastUtil.showToast(mContext, "充值成功");
			setResult(ResultCode.RECHARGE_SUCCESS);
			finish();
			return true;
		}
		return false;
	}

	private AjaxCallBack rechargeCallBack = new AjaxCallBack() {
		@Override
		public void callBack(ResponseEntity status) {
			JsonData jsonData = APIActions.handerCallBack(mContext, status.getContentAsString());
			// checkRecharged runs only on a successful reply. If it returns true the activity has
			// already finished and the payment page is not opened.
			if (jsonData.isSucess() && !checkRecharged()) {
				RongBaoPayEntity entity = (RongBaoPayEntity) Handler_Json.JsonToBean(RongBaoPayEntity.class, jsonData.getData());
				startActivityForResult(new Intent(mContext, RongBaoActivity.class).putExtra(IntentExtra.RONGBAO_INFO, entity), RequestCode.PAY_RONGBAO);
			}
		}

		@Override
		public boolean stop() {
			return false;
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RequestCode.PAY_RONGBAO) {
			// 不论支付页面返回什么，都以服务器上的余额为准
			APIActions.LoadUserInfo(mContext, 0, new AjaxCallBack() {
				@Override
				public void callBack(ResponseEntity status) {
					// The success flag is not checked; the comparison reads whatever balance is
					// stored after handling the reply.
					APIActions.handerCallBack(mContext, status.getContentAsString());
					if (!checkRecharged()) {
						ToastUtil.showToast(mContext, "充值未完成");
					}
				}

				@Override
				public boolean stop() {
					return false;
				}
			});
		}
	}

	class Views {
		public CustomTitleBar widget_custom_titlebar;
		public TextView tv_balance;
		public EditText et_money;
		/**
		 * The first payment method has no field here because it is the default when these three
		 * are unchecked.
		 */
		public RadioButton radio_alipay, radio_unionpay, radio_rongbao;
		@InjectBinder(listeners = OnClick.class, method = "click")
		public Button btn_recharge;
	}
}
