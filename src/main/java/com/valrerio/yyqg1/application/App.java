/*
 * Sets up process-wide services at start and offers shared-preference helpers plus login and
 * logout. onCreate initialises the Ioc framework, the WeChat API handle in the static api field,
 * the share content and the global ImageLoader. It also stores itself in app for getContext.
 * Preferences use two files: "yyqg" holds the last user id, and a per-user file named "yyqg" plus
 * that id is cached in a static field.
 */
package com.valrerio.yyqg1.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.util.Handler_SharedPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.entity.UserEntity;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.ShareUtil;

public class App extends Application {
	public static final String USERID = "USERID";
	private static Context context;
	public static App app;
	protected static SharedPreferences mAppPreferences = null;
	protected static SharedPreferences mUserPreferences = null;
	public static IWXAPI api;

	@Override
	public void onCreate() {
		context = getApplicationContext();
		Ioc.getIoc().init(this);
		FastHttp.fastTest = false;

		float scale = this.getResources().getDisplayMetrics().scaledDensity;
		LogUtil.d("scale=" + scale);
		app = this;
		
		
		// Registers the app id so the static api handle can be used for WeChat calls from other
		// classes.
		api = WXAPIFactory.createWXAPI(this, MyConstants.WECHAT_APPID,true);
		api.registerApp(MyConstants.WECHAT_APPID);
		
		// 初始化分享内容
		ShareUtil.intShareContent();
		
		// ImageLoader must be initialised before any displayImage call, such as the one in the
		// list adapters.
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
		ImageLoader.getInstance().init(config);
		super.onCreate();
	}

	public static Context getContext() {
		// Returns null until onCreate has set app.
		return app != null ? app.getApplicationContext() : null;
	}

	public SharedPreferences getAppPreferences() {
		// Fetched again on every call from the "yyqg" file.
		mAppPreferences = getSharedPreferences("yyqg", Context.MODE_PRIVATE);
		return mAppPreferences;
	}

	public SharedPreferences getUserPreferences() {
		// The file is cached after first use. For stored id 42 it is "yyqg42"; with no stored id
		// it is "yyqg0".
		if (mUserPreferences == null) {
			int userid = getAppPreferences().getInt(USERID, 0);
			setUserPreferences(userid);
		}
		return mUserPreferences;
	}

	public void setUserPreferences(int userid) {
		mUserPreferences = getSharedPreferences("yyqg" + userid, Context.MODE_PRIVATE);
	}

	public void setUseridToAppPreferenceForService(int userid) {
		getAppPreferences().edit().putInt(USERID, userid).commit();
	}

	public String getUseridFromAppPreferenceForService() {
		// Returns an empty string when no id was ever stored, otherwise the id as text, for
		// example "42".
		return getAppPreferences().contains(USERID) ? getAppPreferences().getInt(USERID, 0) + "" : "";
	}

	public void setData(String key, String value) {
		Handler_SharedPreferences.WriteSharedPreferences("Cache", key, value);
	}

	public String getData(String key) {
		return Handler_SharedPreferences.getValueByName("Cache", key, 0)
				.toString();
	}

	public void LoginIn(UserEntity user) {
		LogUtil.d("登录成功");
		UserEntity.setCurrentUser(user);
	}

	public void LoginOut(Context context) {
		// Clears the static current user and both image caches. It then turns off auto_login and
		// blanks the token in the cached per-user file; the stored USERID stays as it is.
		UserEntity.m_userEntity = null;
		LogUtil.d("清除缓存");
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();
		SharedPreferences pre = getUserPreferences();
		pre.edit().putBoolean("auto_login", false)
				.putString("token", "").commit();
	}
}
