/*
 * Lays out adapter items in two equal-width columns, putting each next position under the column
 * whose bottom is higher up. Every placed cell is recorded in mRects, so scrolling only shifts
 * known rectangles. fill is the central step, called from onLayout and from every drag or fling
 * step through scrollContentBy. It extends mRects until both columns pass the viewport's bottom,
 * clamps mScrollY, attaches and places the cells on screen, and recycles the rest into mScrap by
 * view type. Touches move mScrollY, a Scroller drives flings through computeScroll, and
 * EdgeEffects glow at the ends. The scroll listener gets a ListView subclass whose first, last and
 * count queries forward to this grid.
 */
package com.valrerio.yyqg1.view.staggeredgridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EdgeEffect;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-column staggered grid: each item goes under the shorter column, so cells of different
 * heights pack without gaps. It scrolls by drag and fling and recycles the cells that leave the
 * screen. Positions have no header, so an item click gives the adapter position. The scroll
 * listener is the AbsListView one; it receives a ListView stand-in that answers this grid's
 * getLastVisiblePosition() and getCount().
 */
public class StaggeredGridView extends AdapterView<ListAdapter> {

    private static final int COLUMNS = 2;
    private static final int TOUCH_REST = 0;
    private static final int TOUCH_DOWN = 1;
    private static final int TOUCH_DRAG = 2;

    private ListAdapter mAdapter;
    /** One {column, top, bottom} per laid-out position, in content coordinates. */
    private final List<int[]> mRects = new ArrayList<>();
    /**
     * Content y where the next cell of each column would start. It begins at the top padding and
     * equals the lowest bottom laid out in that column.
     */
    private final int[] mColBottom = new int[COLUMNS];
    /**
     * 0 until the first layout, so the first onLayout always sees a change and starts from empty.
     */
    private int mColWidth;
    /** Attached cells by position, and detached ones by view type. */
    private final SparseArray<View> mActive = new SparseArray<>();
    private final SparseArray<List<View>> mScrap = new SparseArray<>();
    /**
     * Content y shown at the view's top edge. Each fill clamps it to 0..getMaxScrollY().
     */
    private int mScrollY;
    /**
     * True only inside fill, so attaching and measuring cells there does not trigger another
     * layout pass.
     */
    private boolean mBlockLayoutRequests;

    private final Scroller mScroller;
    private final EdgeEffect mTopEdge;
    private final EdgeEffect mBottomEdge;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    /**
     * REST, then DOWN on touch down, then DRAG once the finger passes the slop or catches a
     * running fling.
     */
    private int mTouchMode = TOUCH_REST;
    private float mDownY;
    private float mLastY;
    /**
     * The fling starts at 0, and this is the last Y read from the Scroller, so each frame scrolls
     * by the difference.
     */
    private int mLastFlingY;

    private AbsListView.OnScrollListener mOnScrollListener;
    private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    private AbsListView mListViewStandIn;

    /**
     * Both a change and an invalidation are handled alike by onDataChanged.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    public StaggeredGridView(Context context) {
        this(context, null);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mScroller = new Scroller(context);
        mTopEdge = new EdgeEffect(context);
        mBottomEdge = new EdgeEffect(context);
        // Without this, a ViewGroup skips its own draw and only dispatches to children, so the
        // edge glow in draw() would never paint.
        setWillNotDraw(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // Drops every cell, rectangle and scrap view, because the old adapter's views and view
        // types may not fit the new one.
        removeAllViewsInLayout();
        mActive.clear();
        mScrap.clear();
        mRects.clear();
        mScrollY = 0;
        resetColumns();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls so that the given position, once laid out, is at the top. */
    @Override
    public void setSelection(int position) {
        // Only positions already laid out can be targeted, and others are ignored. Scrolling to
        // the cell top minus the padding makes fill place it right under the top padding.
        if (position >= 0 && position < mRects.size()) {
            mScrollY = mRects.get(position)[1] - getPaddingTop();
            requestLayout();
        }
    }

    @Override
    public int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    @Override
    public int getFirstVisiblePosition() {
        // SparseArray keeps keys sorted ascending, so keyAt(0) is the lowest attached position.
        // With no cells, first is 0 and last is -1.
        return mActive.size() == 0 ? 0 : mActive.keyAt(0);
    }

    @Override
    public int getLastVisiblePosition() {
        return mActive.size() == 0 ? -1 : mActive.keyAt(mActive.size() - 1);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
        // Calls the new listener at once with the current state.
        invokeOnScroll();
    }

    /** The view handed to the scroll listener, answering this grid's positions. */
    private AbsListView getListViewStandIn() {
        if (mListViewStandIn == null) {
            mListViewStandIn = new ListView(getContext()) {
                @Override
                public int getFirstVisiblePosition() {
                    return StaggeredGridView.this.getFirstVisiblePosition();
                }

                @Override
                public int getLastVisiblePosition() {
                    return StaggeredGridView.this.getLastVisiblePosition();
                }

                @Override
                public int getCount() {
                    return StaggeredGridView.this.getCount();
                }
            };
        }
        return mListViewStandIn;
    }

    private void invokeOnScroll() {
        if (mOnScrollListener != null) {
            // After fill, mActive holds only cells overlapping the viewport, so its size is the
            // visible count.
            mOnScrollListener.onScroll(getListViewStandIn(), getFirstVisiblePosition(),
                    mActive.size(), getCount());
        }
    }

    private void setScrollState(int state) {
        if (state != mScrollState) {
            mScrollState = state;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(getListViewStandIn(), state);
            }
        }
    }

    /**
     * Keeps the layout of the positions wholly above the screen and lays out again from the
     * first one on screen, so the cells that are shown are bound again.
     */
    private void onDataChanged() {
        // Example: bottoms 100, 150, 220 with mScrollY 160 keep two rectangles, since the loop
        // stops at the first one reaching the viewport. It also stops at the new count.
        int count = getCount();
        int keep = 0;
        while (keep < mRects.size() && keep < count && mRects.get(keep)[2] <= mScrollY) {
            keep++;
        }
        while (mRects.size() > keep) {
            mRects.remove(mRects.size() - 1);
        }
        resetColumns();
        // Rebuilds the column bottoms from the kept rectangles, so the next fill appends below
        // them.
        for (int[] rect : mRects) {
            mColBottom[rect[0]] = Math.max(mColBottom[rect[0]], rect[2]);
        }
        for (int i = mActive.size() - 1; i >= 0; i--) {
            // Shown cells are recycled so fill binds them again from the adapter.
            recycle(mActive.keyAt(i), mActive.valueAt(i));
        }
        mActive.clear();
        requestLayout();
    }

    private void resetColumns() {
        for (int i = 0; i < COLUMNS; i++) {
            mColBottom[i] = getPaddingTop();
        }
    }

    @Override
    public void requestLayout() {
        // Calls made while fill is running are dropped.
        if (!mBlockLayoutRequests) {
            super.requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Integer division: 721 px of content width gives two 360 px columns, with 1 px left
        // unused on the right.
        int colWidth = (right - left - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        if (colWidth != mColWidth) {
            // New cell widths give new heights, so everything is laid out again.
            mColWidth = colWidth;
            mRects.clear();
            resetColumns();
            for (int i = mActive.size() - 1; i >= 0; i--) {
                recycle(mActive.keyAt(i), mActive.valueAt(i));
            }
            mActive.clear();
        }
        fill();
    }

    /**
     * Lays out positions until both columns reach below the screen, keeps the scroll inside the
     * content, attaches the cells on screen and recycles the others. Returns the scroll change.
     */
    private int fill() {
        int oldScrollY = mScrollY;
        mBlockLayoutRequests = true;
        int count = getCount();
        // Having more rectangles than items trims them first. The requestLayout that onDataChanged
        // makes is swallowed here, and this pass carries on.
        if (mRects.size() > count) {
            onDataChanged();
        }
        // A drag past the top leaves a negative value, which is brought back to 0 before laying
        // out.
        mScrollY = Math.max(0, mScrollY);
        // Stops once the shorter column reaches the viewport's bottom or every position is placed.
        // Example: bottoms 300 and 250 put the next cell in column 1, and ties go to column 0.
        while (mRects.size() < count && Math.min(mColBottom[0], mColBottom[1]) < mScrollY + getHeight()) {
            int position = mRects.size();
            int col = mColBottom[0] <= mColBottom[1] ? 0 : 1;
            View child = obtainView(position);
            // Measured at its own height to fix the rectangle. It is kept in mActive even if off
            // screen, and the loop below recycles it.
            measureChild(child, -1);
            int top = mColBottom[col];
            mColBottom[col] = top + child.getMeasuredHeight();
            mRects.add(new int[]{col, top, mColBottom[col]});
            mActive.put(position, child);
        }
        // Clamped after growing, so the maximum counts the rectangles just added.
        mScrollY = Math.min(mScrollY, getMaxScrollY());
        for (int position = 0; position < mRects.size(); position++) {
            int[] rect = mRects.get(position);
            View child = mActive.get(position);
            // Overlap test: with mScrollY 500 and height 800, a cell spanning 450 to 520 is shown
            // and one spanning 1300 to 1400 is not.
            if (rect[2] > mScrollY && rect[1] < mScrollY + getHeight()) {
                if (child == null) {
                    child = obtainView(position);
                    mActive.put(position, child);
                }
                if (child.getParent() == null) {
                    addViewInLayout(child, -1, child.getLayoutParams(), true);
                }
                // A rebound cell is forced to its recorded height, so cells below it never move.
                if (child.isLayoutRequested() || child.getMeasuredHeight() != rect[2] - rect[1]) {
                    measureChild(child, rect[2] - rect[1]);
                }
                int l = getPaddingLeft() + rect[0] * mColWidth;
                // Content y is turned into view y by subtracting mScrollY.
                child.layout(l, rect[1] - mScrollY, l + mColWidth, rect[2] - mScrollY);
            } else if (child != null) {
                mActive.remove(position);
                recycle(position, child);
            }
        }
        mBlockLayoutRequests = false;
        invokeOnScroll();
        invalidate();
        // The difference from the value on entry. Through scrollContentBy the entry value already
        // includes dy, so -20 clamped to 0 returns 20.
        return mScrollY - oldScrollY;
    }

    private int getMaxScrollY() {
        // Example: a tallest column of 2000, bottom padding 20 and height 800 give 1220. Only
        // laid-out rectangles count, so this grows as more positions are placed.
        int bottom = Math.max(mColBottom[0], mColBottom[1]) + getPaddingBottom();
        return Math.max(0, bottom - getHeight());
    }

    private View obtainView(int position) {
        List<View> scrap = mScrap.get(mAdapter.getItemViewType(position));
        // Takes the last scrap view of the position's type, or passes null when there is none.
        View convertView = scrap == null || scrap.isEmpty() ? null : scrap.remove(scrap.size() - 1);
        View child = mAdapter.getView(position, convertView, this);
        // Layout params are filled in so addViewInLayout and measureChild can read them.
        if (child.getLayoutParams() == null) {
            child.setLayoutParams(generateDefaultLayoutParams());
        }
        return child;
    }

    /** height < 0 measures the cell at its own height. */
    private void measureChild(View child, int height) {
        int heightSpec;
        // Width is always exactly the column width. A fixed positive layout height is kept, while
        // MATCH_PARENT and WRAP_CONTENT, being negative, measure unbounded.
        if (height >= 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else if (child.getLayoutParams().height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(child.getLayoutParams().height, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(MeasureSpec.makeMeasureSpec(mColWidth, MeasureSpec.EXACTLY), heightSpec);
    }

    private void recycle(int position, View child) {
        // Cells laid out in fill but never attached are pooled without a removal.
        if (child.getParent() == this) {
            removeViewInLayout(child);
        }
        int type = mAdapter == null ? ITEM_VIEW_TYPE_IGNORE : mAdapter.getItemViewType(position);
        // Cells of ITEM_VIEW_TYPE_IGNORE, and any cells when no adapter is set, are not pooled.
        if (type != ITEM_VIEW_TYPE_IGNORE) {
            List<View> scrap = mScrap.get(type);
            if (scrap == null) {
                mScrap.put(type, scrap = new ArrayList<>());
            }
            scrap.add(child);
        }
    }

    /** Scrolls the content by dy (positive shows later items); false if an end stopped it. */
    private boolean scrollContentBy(int dy) {
        mScrollY += dy;
        return fill() == dy;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Up only while above 0. Down also while positions remain unplaced, since the maximum
        // counts only placed rectangles.
        if (direction < 0) {
            return mScrollY > 0;
        }
        return mScrollY < getMaxScrollY() || mRects.size() < getCount();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                startDragIfMoved(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchMode = TOUCH_REST;
                break;
        }
        // Intercepts only once dragging, so children still receive taps.
        return mTouchMode == TOUCH_DRAG;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // onInterceptTouchEvent has already taken the down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                startDragIfMoved(ev);
                if (mTouchMode == TOUCH_DRAG) {
                    // Finger moving up gives a positive dy, which shows later items.
                    int dy = (int) (mLastY - ev.getY());
                    if (dy != 0) {
                        // Keeps the fraction: mLastY 100.0 and y 97.6 give dy 2 and mLastY 98.0,
                        // so 0.4 carries to the next move.
                        mLastY -= dy;
                        int before = mScrollY;
                        if (!scrollContentBy(dy)) {
                            // The part of dy not applied, as a fraction of height: before 10, dy
                            // -30 and an end result of 0 leave -20, and over 800 this is 0.025 of
                            // pull on the top edge.
                            float pull = (float) (dy - (mScrollY - before)) / getHeight();
                            (dy < 0 ? mTopEdge : mBottomEdge).onPull(Math.abs(pull));
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchMode == TOUCH_DRAG) {
                    trackVelocity(ev);
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    // Negated so a positive velocity scrolls toward later items, the same sign as
                    // dy. The fling has no bounds because fill clamps.
                    int velocity = (int) -mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        mLastFlingY = 0;
                        mScroller.fling(0, 0, 0, velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                        setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                        ViewCompat.postInvalidateOnAnimation(this);
                    } else {
                        setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                    }
                } else if (mTouchMode == TOUCH_DOWN) {
                    // Still DOWN means the finger never passed the slop, so this is a tap.
                    performClickAt((int) ev.getX(), (int) ev.getY());
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mTouchMode == TOUCH_DRAG) {
                    setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                }
                endTouch();
                break;
        }
        return true;
    }

    private void onTouchDown(MotionEvent ev) {
        if (mVelocityTracker != null) {
            // Clearing reuses the tracker left from an earlier gesture.
            mVelocityTracker.clear();
        }
        trackVelocity(ev);
        mDownY = mLastY = ev.getY();
        if (!mScroller.isFinished()) {
            // A touch during a fling catches the content and keeps dragging it.
            mScroller.abortAnimation();
            mTouchMode = TOUCH_DRAG;
            setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        } else {
            mTouchMode = TOUCH_DOWN;
        }
    }

    private void startDragIfMoved(MotionEvent ev) {
        if (mTouchMode == TOUCH_DOWN && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
            mTouchMode = TOUCH_DRAG;
            // Restarting from here keeps the slop distance from being applied as a jump.
            mLastY = ev.getY();
            setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            if (getParent() != null) {
                // Stops an enclosing scroller from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void endTouch() {
        mTouchMode = TOUCH_REST;
        // Releasing lets any glow from the drag fade out.
        mTopEdge.onRelease();
        mBottomEdge.onRelease();
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void performClickAt(int x, int y) {
        for (int i = 0; i < mActive.size(); i++) {
            View child = mActive.valueAt(i);
            // Hit test in view coordinates against attached cells only. The first hit ends the
            // search, even when its position is disabled.
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                int position = mActive.keyAt(i);
                if (mAdapter.isEnabled(position)) {
                    performItemClick(child, position, mAdapter.getItemId(position));
                }
                return;
            }
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            // Frames scroll by the change since the last frame, starting from mLastFlingY 0.
            int dy = y - mLastFlingY;
            mLastFlingY = y;
            if (!scrollContentBy(dy)) {
                // The fling ran into an end: the edge glow takes up what speed is left.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    int velocity = (int) ScrollerCompatIcs.getCurrVelocity(mScroller);
                    (dy < 0 ? mTopEdge : mBottomEdge).onAbsorb(velocity);
                }
                mScroller.abortAnimation();
            }
            // Reports idle once the Scroller is done, and otherwise asks for another frame.
            if (mScroller.isFinished()) {
                setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            } else {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (!mTopEdge.isFinished()) {
            mTopEdge.setSize(width, height);
            // A true result means the glow is still animating, so another frame is requested.
            if (mTopEdge.draw(canvas)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
        if (!mBottomEdge.isFinished()) {
            int restoreCount = canvas.save();
            // Together with the rotation, this maps (x, y) to (width - x, height - y), so the glow
            // drawn at the canvas top shows at the bottom.
            canvas.translate(-width, height);
            canvas.rotate(180, width, 0);
            mBottomEdge.setSize(width, height);
            if (mBottomEdge.draw(canvas)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
            canvas.restoreToCount(restoreCount);
        }
    }
}
