/*
 * Lays out one equal-width title per ViewPager page in a horizontal row and draws a red underline
 * beneath them. The underline follows the pager's scroll position continuously, while the red
 * title colour changes only when a page is selected. Tapping a title moves the pager to that page.
 * The indicator registers itself on the pager, tracks page and offset from its callbacks, and
 * forwards every callback to the listener set by setOnPageChangeListener.
 */
package com.valrerio.yyqg1.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.viewpagerindicator.PageIndicator;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.util.DisplayMetricsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 上方的标题栏：每页一个等宽的标题，当前页标题为红色，下方的红线随翻页滑动；点标题翻到该页。
 * 翻页事件转给 setOnPageChangeListener 设的监听。
 */
public class ViewPagerIndicator extends LinearLayout implements PageIndicator {

	/**
	 * 翻页监听，与 ViewPager.OnPageChangeListener 相同
	 */
	public interface PageChangeListener extends ViewPager.OnPageChangeListener {
	}

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private List<String> mTitles = new ArrayList<String>();
	private int mCurrentPage = 0;
	/**
	 * The fraction of the way from mCurrentPage towards the next page, taken from onPageScrolled;
	 * zero when resting on a page.
	 */
	private float mOffset = 0;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mLineHeight;
	private int mSelectedColor;
	private int mNormalColor;

	public ViewPagerIndicator(Context context) {
		this(context, null);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		mLineHeight = DisplayMetricsUtil.dip2px(context, 2);
		mSelectedColor = context.getResources().getColor(R.color.red);
		mNormalColor = context.getResources().getColor(R.color.text_black);
		mPaint.setColor(mSelectedColor);
	}

	/**
	 * 设置各页的标题，按顺序一页一个
	 */
	public void setTabItemTitles(List<String> titles) {
		mTitles = titles;
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		removeAllViews();
		for (int i = 0; i < mTitles.size(); i++) {
			TextView tv = new TextView(getContext());
			tv.setText(mTitles.get(i));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			final int page = i;
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(page);
				}
			});
			// A width of 0 with weight 1 gives every title an equal share of the row, which
			// dispatchDraw relies on when it divides the width by the child count.
			addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// The new title views start in their default colour, so the current page's highlight has
		// to be applied again.
		highLightTitle(mCurrentPage);
	}

	@Override
	public void setViewPager(ViewPager view) {
		setViewPager(view, 0);
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		// Detaching from the previous pager stops its scrolling from still moving this indicator.
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		mViewPager.addOnPageChangeListener(this);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager != null) {
			mViewPager.setCurrentItem(item);
		}
		mCurrentPage = item;
		// Clearing the offset puts the underline exactly under the chosen title until the next
		// scroll callback.
		mOffset = 0;
		highLightTitle(item);
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	private void highLightTitle(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == position ? mSelectedColor : mNormalColor);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (getChildCount() == 0) {
			return;
		}
		float tabWidth = (float) getWidth() / getChildCount();
		// With a width of 300 and 3 titles, each tab is 100 wide; page 1 at offset 0.5 gives a
		// left edge of 150, so the line spans 150 to 250.
		float left = tabWidth * (mCurrentPage + mOffset);
		canvas.drawRect(left, getHeight() - mLineHeight, left + tabWidth, getHeight(), mPaint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While dragging, position is the page on the left of the visible pair, so page plus
		// offset tracks the line smoothly in both directions.
		mCurrentPage = position;
		mOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Only the title colour follows selection; the underline position comes from
		// onPageScrolled.
		highLightTitle(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
