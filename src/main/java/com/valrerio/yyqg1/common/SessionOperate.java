/*
 * Reads the login token and sign from the app's default SharedPreferences and can blank both;
 * storing a token does nothing here. Every method is static synchronized, so calls from any thread
 * take the same class lock one at a time.
 */
package com.valrerio.yyqg1.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SessionOperate {
public static final String key="zhyj";
	
	public static final String K_CITY_ID = "city_id";
	/**
	 * These are the same strings as PreferenceKey.K_ACCESS_TOKEN and K_ACCESS_SIGN, so both
	 * classes address the same entries in the default preferences.
	 */
	public static final String K_ACCESS_TOKEN = "token";
	public static final String K_ACCESS_SIGN = "access_sign";
	
	public static String mToken = "";
	public static String mSign = "";
	/**
	 * 读入session
	 *
	 * @return 令牌，没有时为空串
	 */
	public static synchronized String loadSession(Context context) {
		// Returns exactly what getToken returns: null only if no preferences object comes back,
		// otherwise the stored token, or "" when none is stored.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		if (pref == null)
			return null;
		return pref.getString(K_ACCESS_TOKEN, "");
	}

	/**
	 * 读入令牌
	 *
	 * @return K_ACCESS_TOKEN
	 */
	public static synchronized String getToken(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		if (pref == null)
			return null;
		return pref.getString(K_ACCESS_TOKEN, "");
	}

	/**
	 * 读入签名
	 *
	 * @return K_ACCESS_SIGN
	 */
	public static synchronized String getSign(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		if (pref == null)
			return null;
		return pref.getString(K_ACCESS_SIGN,
				"");
	}

	/** 不做任何保存 */
	public static synchronized void storeSession(Context context, String token) {
	}

	public static synchronized void cleanSession(Context context) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// commit writes on the calling thread while the class lock is held, and its boolean result
		// is dropped.
		if (pref != null)
			pref.edit().putString(K_ACCESS_TOKEN, "").putString(K_ACCESS_SIGN, "").commit();
	}
}
