// Stand-in for the outside IOC framework (com.android.pc): written from the app's callers only.
package com.android.pc.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.pc.ioc.app.Ioc;

/**
 * String values kept in the named preferences file of the application given to Ioc.init.
 */
public class Handler_SharedPreferences {

	public static void WriteSharedPreferences(String fileName, String key, String value) {
		preferences(fileName).edit().putString(key, value).commit();
	}

	/** Type 0, the only one the app asks for, is a String: "" when the key is absent. */
	public static Object getValueByName(String fileName, String key, int type) {
		return preferences(fileName).getString(key, "");
	}

	private static SharedPreferences preferences(String fileName) {
		return Ioc.getIoc().getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}
}
