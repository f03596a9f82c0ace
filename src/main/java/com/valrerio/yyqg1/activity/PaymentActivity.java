/*
 * Pays one order whose entity and item list arrive in the intent. initView shows the totals and
 * asks the server how many red envelopes fit the order amount. Tapping the envelope row opens
 * SelectRedEnvelopeActivity; its chosen value lands in mRedMoney and switches payment to the
 * balance. btn_pay turns the radio state and mRedMoney into a pay type for APIActions.LoadPay. A
 * RongBao reply that is not yet paid opens RongBaoActivity, and every success path ends in
 * paySuccess, which posts an EventBus event, sets the result and finishes.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.adapter.PayResultAdapter;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.IntentExtra;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MsgEvent;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.common.RequestCode;
import com.valrerio.yyqg1.common.ResultCode;
import com.valrerio.yyqg1.entity.OrderEntity;
import com.valrerio.yyqg1.entity.RongBaoPayEntity;
import com.valrerio.yyqg1.entity.ShoppingCartEntity;
import com.valrerio.yyqg1.entity.UserEntity;
import com.valrerio.yyqg1.util.ToastUtil;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import java.util.List;

/**
 * 支付订单界面：余额支付、红包抵扣（其余从余额扣）或融宝支付；成功返回 7
 */
@InjectLayer(R.layout.activity_payment)
public class PaymentActivity extends Activity {
	@InjectAll
	Views views;
	private Context mContext;
	/** LoadPay 的支付类型（APIActions.LoadPay：1 红包，2 余额；6 融宝同充值记录的 RECHARGE_TYPE_RB） */
	private static final int PAYTYPE_RED = 1;
	private static final int PAYTYPE_BALANCE = 2;
	private static final int PAYTYPE_RONGBAO = 6;
	/** 选择红包 */
	private static final int SELECT_RED = 1;
	private List<ShoppingCartEntity> mList;
	private OrderEntity mOrderEntity;
	/**
	 * Stays 0 until the CheckRed reply arrives, so the envelope row starts out as unavailable.
	 */
	private int mRedCount;
	/** 选中红包的面值，未选为null */
	private String mRedMoney;
	/**
	 * Stored so payCallBack can tell which type was sent when the reply comes back.
	 */
	private int mPayType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mList = (List<ShoppingCartEntity>) getIntent().getSerializableExtra(IntentExtra.ORDER_LIST);
		mOrderEntity = (OrderEntity) getIntent().getSerializableExtra(IntentExtra.ORDER_ENTITY);
	}

	@InjectInit
	private void initView() {
		views.widget_custom_titlebar.setActivity(this);
		views.widget_custom_titlebar.setCenterTitle("支付订单");
		PayResultAdapter adapter = new PayResultAdapter(mContext);
		views.listView.setAdapter(adapter);
		adapter.setData(mList);
		views.tv_total.setText("总计: " + mOrderEntity.getMoney() + "K币");
		views.tv_balance.setText("账户余额: " + UserEntity.getCurrentUser().getMoney() + "K币");
		// The first call shows the no-envelope text because the count is still 0. The CheckRed
		// reply calls refreshRed again with the real count.
		refreshRed();
		// 可用红包个数
		APIActions.CheckRed(mContext, mOrderEntity.getMoney(), new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity status) {
				JsonData jsonData = APIActions.handerCallBack(mContext, status.getContentAsString());
				if (jsonData.isSucess()) {
					mRedCount = jsonData.getJsonInt("count");
					refreshRed();
				}
			}

			@Override
			public boolean stop() {
				return false;
			}
		});
	}

	private void refreshRed() {
		// A chosen envelope takes priority over the available count; the count only shows while
		// nothing is chosen.
		if (mRedMoney != null) {
			views.tv_red.setText("红包抵扣: " + mRedMoney + "K币");
		} else if (mRedCount > 0) {
			views.tv_red.setText("红包: " + mRedCount + "个可用");
		} else {
			views.tv_red.setText("红包: 无可用红包");
		}
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv_red:
			if (mRedCount > 0) {
				// The chosen value comes back in onActivityResult under request code SELECT_RED.
				startActivityForResult(new Intent(mContext, SelectRedEnvelopeActivity.class).putExtra(IntentExtra.ORDER_MONEY, mOrderEntity.getMoney()), SELECT_RED);
			} else {
				ToastUtil.showToast(mContext, "无可用红包");
			}
			break;
		case R.id.radio_rongbao:
			// 红包只能与余额一起用
			mRedMoney = null;
			refreshRed();
			break;
		case R.id.btn_pay:
			if (views.radio_rongbao.isChecked()) {
				mPayType = PAYTYPE_RONGBAO;
			} else {
				// Example: the balance radio with a chosen envelope sends 1 (red); the balance
				// radio with no envelope sends 2 (balance).
				mPayType = mRedMoney != null ? PAYTYPE_RED : PAYTYPE_BALANCE;
			}
			APIActions.LoadPay(mContext, mOrderEntity.getCode(), mPayType, payCallBack);
			break;
		default:
			break;
		}
	}

	private AjaxCallBack payCallBack = new AjaxCallBack() {
		@Override
		public void callBack(ResponseEntity status) {
			// 余额不足等失败由 handerCallBack 提示服务器的信息
			JsonData jsonData = APIActions.handerCallBack(mContext, status.getContentAsString());
			if (jsonData.isSucess()) {
				// A RongBao reply whose paid flag is true counts as already settled and goes
				// straight to paySuccess. Otherwise the reply data is parsed as gateway info and
				// RongBaoActivity is opened.
				if (mPayType == PAYTYPE_RONGBAO && !jsonData.getJsonBool("paid")) {
					RongBaoPayEntity entity = (RongBaoPayEntity) Handler_Json.JsonToBean(RongBaoPayEntity.class, jsonData.getData());
					startActivityForResult(new Intent(mContext, RongBaoActivity.class).putExtra(IntentExtra.RONGBAO_INFO, entity), RequestCode.PAY_RONGBAO);
				} else {
					paySuccess();
				}
			}
		}

		@Override
		public boolean stop() {
			return false;
		}
	};

	private void paySuccess() {
		ToastUtil.showToast(mContext, "支付成功");
		EventBus.getDefault().post(new MsgEvent(MyConstants.EVENTBUS_TYPE_PAY_SUCCESS, true));
		// The caller receives ResultCode.ORDER_PAY_SUCCESS rather than RESULT_OK.
		setResult(ResultCode.ORDER_PAY_SUCCESS);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELECT_RED && resultCode == RESULT_OK) {
			mRedMoney = data.getStringExtra(IntentExtra.RED_RECORD);
			// Checking the balance radio keeps btn_pay from sending the RongBao type once an
			// envelope has been chosen.
			views.radio_balance.setChecked(true);
			refreshRed();
		} else if (requestCode == RequestCode.PAY_RONGBAO) {
			// 融宝页面返回 7 成功，33 失败，34 取消
			if (resultCode == ResultCode.ORDER_PAY_SUCCESS) {
				paySuccess();
			} else if (resultCode == ResultCode.ORDER_PAY_FAILED) {
				ToastUtil.showToast(mContext, "支付失败");
			}
		}
	}

	/**
	 * Only tv_red, radio_rongbao and btn_pay are bound to click; radio_balance is only read and
	 * set.
	 */
	class Views {
		public CustomTitleBar widget_custom_titlebar;
		public ListView listView;
		public TextView tv_total, tv_balance;
		@InjectBinder(listeners = OnClick.class, method = "click")
		public TextView tv_red;
		public RadioButton radio_balance;
		@InjectBinder(listeners = OnClick.class, method = "click")
		public RadioButton radio_rongbao;
		@InjectBinder(listeners = OnClick.class, method = "click")
		public Button btn_pay;
	}
}
