// Stand-in for the outside IOC framework (com.android.pc): written from the app's callers only.
package com.android.pc.ioc.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The header or footer of a PullToRefreshBase: a state label and the "last updated" label, shown
 * only while pulling or refreshing.
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {
	private final TextView mLabel;
	private final TextView mLastUpdated;
	private CharSequence mPullLabel;
	private CharSequence mReleaseLabel;
	private CharSequence mRefreshingLabel = "正在加载...";

	LoadingLayout(Context context, CharSequence pullLabel, CharSequence releaseLabel) {
		super(context);
		mPullLabel = pullLabel;
		mReleaseLabel = releaseLabel;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		mLabel = new TextView(context);
		mLabel.setTextColor(Color.GRAY);
		mLabel.setTextSize(14);
		addView(mLabel);
		mLastUpdated = new TextView(context);
		mLastUpdated.setTextColor(Color.GRAY);
		mLastUpdated.setTextSize(12);
		mLastUpdated.setVisibility(View.GONE);
		addView(mLastUpdated);
		setVisibility(View.GONE);
	}

	void pulling(boolean farEnough) {
		mLabel.setText(farEnough ? mReleaseLabel : mPullLabel);
		setVisibility(View.VISIBLE);
	}

	void refreshing() {
		mLabel.setText(mRefreshingLabel);
		setVisibility(View.VISIBLE);
	}

	void reset() {
		setVisibility(View.GONE);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mLastUpdated.setText(label);
		mLastUpdated.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		mLabel.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		mLabel.setTypeface(tf);
		mLastUpdated.setTypeface(tf);
	}
}
