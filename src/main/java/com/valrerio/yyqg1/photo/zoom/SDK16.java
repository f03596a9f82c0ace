/*
 * Wraps View.postOnAnimation, which runs the runnable on the next animation frame and exists only
 * from API level 16.
 */
package com.valrerio.yyqg1.photo.zoom;

import android.annotation.TargetApi;
import android.view.View;

/**
 * 
 * ClassName: SDK16 
 * @Description: 滚动视图动画相关
 *
 */
@TargetApi(16)
public class SDK16 {

	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}
}
