package com.valrerio.yyqg1.view.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.valrerio.yyqg1.view.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the adapter's items stacked in a column, the current one between two lines
 * in the middle. Dragging or flinging moves the items; the item nearest the middle becomes the
 * current one, and when the motion stops it snaps into the middle. Every change of the current
 * item is reported to the changing listeners as (wheel, old, new).
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int SCROLL_DURATION = 400;

	private WheelViewAdapter mViewAdapter;
	private int mCurrentItem = 0;
	private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
	private int mItemHeight;
	/** How far the items stand below their resting place, in pixels (within half an item). */
	private int mScrollingOffset;
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	/** Item views handed back to the adapter for reuse, one per drawn row. */
	private final List<View> mItemViews = new ArrayList<View>();

	private final Scroller mScroller;
	private int mLastScrollY;
	private VelocityTracker mVelocityTracker;
	private float mLastTouchY;
	private final int mMinFlingVelocity;
	private final Paint mLinePaint = new Paint();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		mLinePaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
		mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		mViewAdapter = viewAdapter;
		mItemViews.clear();
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * An index outside the items is ignored. Animated, the wheel scrolls there and reports each
	 * item it passes; otherwise it jumps there and reports once.
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (index < 0 || index >= getItemsCount()) {
			return;
		}
		if (animated && mItemHeight > 0) {
			mLastScrollY = 0;
			mScroller.startScroll(0, 0, 0, (mCurrentItem - index) * mItemHeight - mScrollingOffset, SCROLL_DURATION);
			invalidate();
		} else {
			mScroller.forceFinished(true);
			mScrollingOffset = 0;
			if (index != mCurrentItem) {
				changeCurrentItem(index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	private void changeCurrentItem(int index) {
		int old = mCurrentItem;
		mCurrentItem = index;
		for (OnWheelChangedListener listener : mChangingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private int getItemsCount() {
		return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
	}

	/**
	 * Moves the items by delta pixels (positive: down, towards the first item). Returns false if
	 * an end of the items stopped the move.
	 */
	private boolean doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0 || mItemHeight == 0) {
			return false;
		}
		int offset = mScrollingOffset + delta;
		int item = mCurrentItem - Math.round((float) offset / mItemHeight);
		item = Math.max(0, Math.min(count - 1, item));
		offset -= (mCurrentItem - item) * mItemHeight;
		int limited = offset;
		if (item == 0) {
			limited = Math.min(limited, 0);
		}
		if (item == count - 1) {
			limited = Math.max(limited, 0);
		}
		mScrollingOffset = limited;
		if (item != mCurrentItem) {
			changeCurrentItem(item);
		}
		invalidate();
		return limited == offset;
	}

	/** Snaps the item nearest the middle into it. */
	private void justify() {
		if (mScrollingOffset != 0) {
			mLastScrollY = 0;
			mScroller.startScroll(0, 0, 0, -mScrollingOffset, SCROLL_DURATION / 2);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			int y = mScroller.getCurrY();
			if (!doScroll(y - mLastScrollY)) {
				mScroller.forceFinished(true);
			}
			mLastScrollY = y;
			if (mScroller.isFinished()) {
				justify();
			} else {
				ViewCompat.postInvalidateOnAnimation(this);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mScroller.forceFinished(true);
				mLastTouchY = event.getY();
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int delta = (int) (event.getY() - mLastTouchY);
				if (delta != 0) {
					mLastTouchY += delta;
					doScroll(delta);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mVelocityTracker.computeCurrentVelocity(1000);
				int velocity = (int) mVelocityTracker.getYVelocity();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > mMinFlingVelocity) {
					mLastScrollY = 0;
					mScroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
					invalidate();
				} else {
					justify();
				}
				break;
		}
		return true;
	}

	/** Binds the view of one drawn row, sized to the wheel's width and the item height. */
	private View getItemView(int row, int index, int width) {
		View cached = row < mItemViews.size() ? mItemViews.get(row) : null;
		View view = index < 0 ? mViewAdapter.getEmptyItem(cached, null) : mViewAdapter.getItem(index, cached, null);
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		if (row < mItemViews.size()) {
			mItemViews.set(row, view);
		} else {
			mItemViews.add(view);
		}
		if (width < 0) {
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		} else {
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
			view.layout(0, 0, width, mItemHeight);
		}
		return view;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mItemHeight = 0;
		if (mViewAdapter != null) {
			mItemHeight = getItemView(0, getItemsCount() > 0 ? 0 : -1, -1).getMeasuredHeight();
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(mItemHeight * mVisibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int center = getHeight() / 2;
		if (mItemHeight > 0) {
			int currentTop = center - mItemHeight / 2 + mScrollingOffset;
			int around = center / mItemHeight + 1;
			int row = 0;
			for (int i = mCurrentItem - around; i <= mCurrentItem + around; i++) {
				if (i < 0 || i >= getItemsCount()) {
					continue;
				}
				View view = getItemView(row++, i, width);
				int saveCount = canvas.save();
				canvas.translate(0, currentTop + (i - mCurrentItem) * mItemHeight);
				view.draw(canvas);
				canvas.restoreToCount(saveCount);
			}
			canvas.drawLine(0, center - mItemHeight / 2, width, center - mItemHeight / 2, mLinePaint);
			canvas.drawLine(0, center + mItemHeight / 2, width, center + mItemHeight / 2, mLinePaint);
		}
	}
}
