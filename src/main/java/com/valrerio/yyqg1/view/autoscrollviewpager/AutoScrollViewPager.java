/*
 * Pages a ViewPager forward on a timer run by a main-thread Handler: startAutoScroll posts
 * mScrollRunnable, which turns one page and reposts itself every mInterval milliseconds. A touch
 * down removes the pending post, and an up or cancel reposts it a full interval later. Detaching
 * removes the post, and reattaching reposts it if auto-scroll was started.
 */
package com.valrerio.yyqg1.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的 ViewPager：startAutoScroll 后每隔 interval 毫秒翻到下一页，最后一页之后回到第一页。
 * 手指按住时暂停，松开后重新计时；离开窗口时停止，回到窗口时继续。
 */
public class AutoScrollViewPager extends ViewPager {

	private long mInterval = 1500;
	private boolean mIsAutoScroll = false;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Reposts itself after each step, so the chain runs until removeCallbacks. A new interval
	 * applies from the next repost.
	 */
	private final Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			mHandler.postDelayed(this, mInterval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 开始自动轮播
	 * 
	 * @param delayTimeInMills 第一次翻页前等待的毫秒数
	 */
	public void startAutoScroll(int delayTimeInMills) {
		mIsAutoScroll = true;
		// Removing first keeps a second start from running two chains at once.
		mHandler.removeCallbacks(mScrollRunnable);
		mHandler.postDelayed(mScrollRunnable, delayTimeInMills);
	}

	/**
	 * 两次翻页之间的毫秒数
	 */
	public void setInterval(long interval) {
		mInterval = interval;
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		// With no adapter or a single page nothing turns, but the runnable still reposts, so pages
		// added later begin to scroll.
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		// Wraps to the first page: with 4 pages, item 3 gives next 4, which is not below 4, so
		// item 0 is shown.
		setCurrentItem(next < adapter.getCount() ? next : 0, true);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mIsAutoScroll) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				mHandler.removeCallbacks(mScrollRunnable);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mHandler.removeCallbacks(mScrollRunnable);
				mHandler.postDelayed(mScrollRunnable, mInterval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mIsAutoScroll) {
			mHandler.removeCallbacks(mScrollRunnable);
			mHandler.postDelayed(mScrollRunnable, mInterval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// mIsAutoScroll stays true here, so onAttachedToWindow can resume.
		mHandler.removeCallbacks(mScrollRunnable);
		super.onDetachedFromWindow();
	}
}
