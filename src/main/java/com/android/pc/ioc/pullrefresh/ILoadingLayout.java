/*
 * Declares the setters a pull-to-refresh loading layout exposes: labels for pull, release,
 * refreshing and last-updated states, a loading icon, and the text typeface.
 */
package com.android.pc.ioc.pullrefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable drawable);

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);
	
	/****
	 * 设置加载文字的字体
	 * @param tf
	 */
	public void setTextTypeface(Typeface tf);
}
