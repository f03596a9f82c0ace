package com.valrerio.yyqg1.util;

import android.content.Context;

/**
 * 
 * ClassName: DisplayMetricsUtil 
 * @Description: 屏幕尺寸帮助类
 */
public class DisplayMetricsUtil {

	/** dp转px, rounded to the nearest pixel */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
