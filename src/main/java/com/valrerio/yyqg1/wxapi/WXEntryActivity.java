/*
 * Receives WeChat SDK callbacks: the shared App.api handler parses each launch intent and calls
 * back onReq or onResp. A successful login-authorization response has its code posted on the
 * EventBus as a MsgEvent of type EVENTBUS_TYPE_WECHATLOGIN. Cancel or denial does nothing more,
 * and every response closes the activity.
 */
package com.valrerio.yyqg1.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.pc.ioc.event.EventBus;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.valrerio.yyqg1.application.App;
import com.valrerio.yyqg1.common.MsgEvent;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.util.LogUtil;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("onCreate-weix");
		App.api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		LogUtil.d("onNewIntent-weix");

		// Replacing the stored intent keeps getIntent in step with the intent just handled when
		// the activity is reused.
		setIntent(intent);
		App.api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

		LogUtil.d("onReq-weix");

	}

	@Override
	public void onResp(BaseResp baseResp) {
		
		LogUtil.d("onResp-type=" + baseResp.getType());

		switch (baseResp.getType()) {
		case ConstantsAPI.COMMAND_SENDAUTH:// 微信登录
			// The cast holds because the response type is COMMAND_SENDAUTH.
			SendAuth.Resp resp = (SendAuth.Resp) baseResp;
			switch (resp.errCode) {// 判断是成功还是失败;
			case BaseResp.ErrCode.ERR_OK:

				String code = resp.code;
				LogUtil.d("code=" + code);
				EventBus.getDefault().post(
						new MsgEvent(MyConstants.EVENTBUS_TYPE_WECHATLOGIN,
								code));
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:

				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:

				break;
			}
			break;
		default:
			break;
		}
		// Sits after the switch, so every response type and error code ends the activity.
		finish();
	}

}
