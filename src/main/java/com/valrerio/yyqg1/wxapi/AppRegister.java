/*
 * Registers the app with the WeChat API whenever this receiver gets any broadcast; the intent's
 * action and extras are never read.
 */
package com.valrerio.yyqg1.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null);

		wxapi.registerApp("YOUR_WECHAT_APP_ID");
	}

}
