/*
 * Shows msg as a short Android toast on the given context, one call per message.
 */
package com.valrerio.yyqg1.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 
 * ClassName: ToastUtil 
 * @Description: 提示帮助类
 */
public class ToastUtil {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
