/*
 * Bridge that a WebView page calls from JavaScript to close the hosting screen. It either reports
 * a payment outcome as the activity result or opens the record screen. The context given to the
 * constructor must be an Activity, since both methods cast it.
 */
package com.valrerio.yyqg1.inteface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.valrerio.yyqg1.activity.KaiBaoRecordActivity;
import com.valrerio.yyqg1.common.ResultCode;
import com.valrerio.yyqg1.util.LogUtil;

/**
 * 
 * ClassName: AndroidForJs 
 * @Description: JS与Android之间的接口
 */
public class AndroidForJs {
	private Context mContext;

	public AndroidForJs(Context context) {
		this.mContext = context;
	}

	@JavascriptInterface
	public void pay_result(boolean result) {// 支付结果回调
		LogUtil.d("pay_result=" + result);
		// The result code is set before finish so the calling activity receives it.
		if (result) {
			((Activity) mContext).setResult(ResultCode.ORDER_PAY_SUCCESS);
			((Activity) mContext).finish();
		} else {
			((Activity) mContext).setResult(ResultCode.ORDER_PAY_FAILED);
			((Activity) mContext).finish();
		}
	}

	@JavascriptInterface
	public void kaibao_record() {// 打开开宝记录页面
		mContext.startActivity(new Intent(mContext, KaiBaoRecordActivity.class));
		((Activity) mContext).finish();
	}
}
