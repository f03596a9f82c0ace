// Stand-in for the WeChat SDK's WXAPIFactory and the WeChat app behind it (a sign-in service); no
// registry serves the real one. sendReq(SendAuth.Req) authorizes at once, as a user who taps
// "allow" in WeChat: it hands a SendAuth.Resp (ERR_OK, an auth code) to the app's
// <package>.wxapi.WXEntryActivity by an Intent, and handleIntent reads it back and calls onResp.
// The code is "<openid>.<fresh random part>": the openid stands for the one WeChat account of this
// installation, made at its first authorization and kept, as the server reads it. Nothing leaves
// the machine.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.math.BigInteger;
import java.security.SecureRandom;

public class WXAPIFactory {

	/** Extras of the response intent. */
	public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
	public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	public static final String EXTRA_AUTH_CODE = "_wxapi_sendauth_resp_code";

	private static final SecureRandom RANDOM = new SecureRandom();

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(context, appId);
	}

	private static class Api implements IWXAPI {
		private final Context context;
		private String appId;

		Api(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String id) {
			appId = id;
			return id != null;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (appId == null || !(req instanceof SendAuth.Req)) {
				return false;
			}
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(context.getPackageName(),
					context.getPackageName() + ".wxapi.WXEntryActivity"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(EXTRA_COMMAND_TYPE, req.getType());
			intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			intent.putExtra(EXTRA_AUTH_CODE, openid() + "." + new BigInteger(130, RANDOM).toString(32));
			context.startActivity(intent);
			return true;
		}

		/** The WeChat account signed in on this installation. */
		private String openid() {
			SharedPreferences account = context.getSharedPreferences("wechat_stand_in", Context.MODE_PRIVATE);
			if (!account.contains("openid")) {
				account.edit().putString("openid", new BigInteger(64, RANDOM).toString(32)).commit();
			}
			return account.getString("openid", null);
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || intent.getIntExtra(EXTRA_COMMAND_TYPE, 0) != ConstantsAPI.COMMAND_SENDAUTH) {
				return false;
			}
			SendAuth.Resp resp = new SendAuth.Resp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			resp.code = intent.getStringExtra(EXTRA_AUTH_CODE);
			handler.onResp(resp);
			return true;
		}
	}
}
