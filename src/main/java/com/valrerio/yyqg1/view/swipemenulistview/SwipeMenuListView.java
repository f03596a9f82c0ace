/*
 * Wraps the caller's adapter in MenuAdapter, so each row becomes a MenuLayout holding the caller's
 * view and a menu LinearLayout, shifted together by translationX. On a down, onDown records the
 * point and row, and it closes any open menu unless the touch lands on that menu, then swallows
 * the whole gesture. On the first move past the slop, startSwipe decides between a horizontal
 * swipe and anything else. While swiping, the row follows the finger from its starting offset and
 * snaps open or shut on release. mOpenRow names the open row and is cleared when it closes or its
 * view is rebound.
 */
package com.valrerio.yyqg1.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * A ListView whose rows slide sideways to show a menu built by the SwipeMenuCreator. Swiping a
 * row past half its menu opens it; a touch anywhere but on the open menu closes it. A tap on a
 * menu item calls the OnMenuItemClickListener with the row's adapter position; the menu closes
 * unless the listener returns true. A BaseSwipListAdapter can turn swiping off per position.
 */
public class SwipeMenuListView extends ListView {

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_OTHER = 2;
    /**
     * SWALLOW marks a gesture that only closed a menu, consumed until up or cancel. OTHER leaves
     * the gesture to ListView.
     */
    private static final int TOUCH_SWALLOW = 3;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** 1: swipe left, the menu is on the right; -1: swipe right, the menu is on the left. */
    private int mDirection = 1;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private ListAdapter mAdapter;

    private final int mTouchSlop;
    private int mTouchState = TOUCH_NONE;
    private float mDownX;
    private float mDownY;
    /**
     * The touched row's offset at the down, so dragging an open row starts from its open position.
     */
    private int mStartOffset;
    private MenuLayout mTouchRow;
    private MenuLayout mOpenRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Attached rows are laid out again because MenuLayout puts the menu on the right only for 1.
     * Any other value acts like -1.
     */
    public void setSwipeDirection(int direction) {
        mDirection = direction;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).requestLayout();
        }
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        // Rows from the old adapter are gone, so no open row is kept.
        mOpenRow = null;
        // The list gets the wrapper, while mAdapter keeps the caller's adapter.
        super.setAdapter(adapter == null ? null : new MenuAdapter());
    }

    private boolean isSwipeEnabled(int position) {
        // Adapters that are not BaseSwipListAdapter allow swiping everywhere.
        return !(mAdapter instanceof BaseSwipListAdapter)
                || ((BaseSwipListAdapter) mAdapter).getSwipEnableByPosition(position);
    }

    private MenuLayout rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // The child index is the position minus the first visible one. Rows that are not
        // MenuLayout give null and cannot swipe.
        View row = getChildAt(position - getFirstVisiblePosition());
        return row instanceof MenuLayout ? (MenuLayout) row : null;
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mTouchState = TOUCH_NONE;
        mTouchRow = rowAt(mDownX, mDownY);
        // Example: with row A open, a down on row B, or on A's content, closes A and swallows the
        // gesture.
        if (mOpenRow != null && !(mTouchRow == mOpenRow && mOpenRow.isOnMenu(mDownX))) {
            // The touch only closes the open menu.
            mOpenRow.smoothTo(0);
            mOpenRow = null;
            mTouchState = TOUCH_SWALLOW;
        }
        mStartOffset = mTouchRow == null ? 0 : mTouchRow.mOffset;
    }

    /** Decides on the first move past the touch slop whether the gesture swipes the row. */
    private boolean startSwipe(MotionEvent ev) {
        if (mTouchState != TOUCH_NONE) {
            return false;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // Vertical wins ties: with slop 16, dx 20 and dy 20 give OTHER. Once the state leaves
        // NONE, later moves return false, so the choice is made once per gesture.
        if (dy > mTouchSlop && dy >= dx) {
            mTouchState = TOUCH_OTHER;
        } else if (dx > mTouchSlop && mTouchRow != null && isSwipeEnabled(mTouchRow.mPosition)) {
            mTouchState = TOUCH_SWIPE;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            onDown(ev);
            if (mTouchState == TOUCH_SWALLOW) {
                // Taking the down sends the gesture to onTouchEvent, where SWALLOW consumes it, so
                // children never see the tap.
                return true;
            }
        } else if (action == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            // Intercepting mid-gesture sends children a cancel and the remaining moves to
            // onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mTouchState == TOUCH_SWALLOW) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mTouchState = TOUCH_NONE;
            }
            return true;
        }
        // Once the list itself handles the gesture, onInterceptTouchEvent is no longer called, so
        // the swipe is also decided here.
        if (action == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            // The list has seen the down event: cancel its tap and long press.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (mTouchState == TOUCH_SWIPE) {
            if (action == MotionEvent.ACTION_MOVE) {
                // setOffset clamps it: with a 200 px menu open at -200, a 50 px move right gives
                // -150.
                mTouchRow.setOffset(mStartOffset + (int) (ev.getX() - mDownX));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                int menuWidth = mTouchRow.mMenuView.getWidth();
                // Opens past half the menu: with 200 px, an offset of -120 snaps to -200 and -80
                // snaps to 0.
                if (Math.abs(mTouchRow.mOffset) > menuWidth / 2) {
                    mTouchRow.smoothTo(mDirection == 1 ? -menuWidth : menuWidth);
                    mOpenRow = mTouchRow;
                } else {
                    mTouchRow.smoothTo(0);
                    if (mOpenRow == mTouchRow) {
                        mOpenRow = null;
                    }
                }
                mTouchState = TOUCH_NONE;
            }
            return true;
        }
        // Other gestures keep ListView's scrolling and clicks.
        return super.onTouchEvent(ev);
    }

    private void onMenuItemClick(MenuLayout row, int index) {
        if (mOnMenuItemClickListener == null
                || !mOnMenuItemClickListener.onMenuItemClick(row.mPosition, row.mMenu, index)) {
            row.smoothTo(0);
            if (mOpenRow == row) {
                mOpenRow = null;
            }
        }
    }

    /** Wraps each row of the caller's adapter in a MenuLayout; everything else is passed on. */
    private class MenuAdapter implements WrapperListAdapter {

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The caller's content view inside a reused MenuLayout is handed back as its
            // convertView.
            MenuLayout row = convertView instanceof MenuLayout ? (MenuLayout) convertView : null;
            View content = mAdapter.getView(position, row == null ? null : row.mContent, parent);
            if (row == null) {
                // SwipeMenuCreator runs only for newly made rows, and each row keeps its own menu.
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new MenuLayout(menu);
            } else if (row == mOpenRow) {
                // A reused row is shown closed for its new position, so it is no longer the open
                // one.
                mOpenRow = null;
            }
            row.setContent(content);
            row.mPosition = position;
            // Shows the new content unshifted and stops any running slide.
            row.setOffset(0);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the caller's adapter, so its change notices reach the list.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    /** A row: the caller's view on top, the menu beside it; both slide by mOffset pixels. */
    private class MenuLayout extends ViewGroup {

        final SwipeMenu mMenu;
        final LinearLayout mMenuView;
        View mContent;
        int mPosition;
        int mOffset;

        MenuLayout(SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            mMenu = menu;
            mMenuView = new LinearLayout(getContext());
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                // The click index is the item's place in the menu's list.
                View item = items.get(i).createView();
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClick(MenuLayout.this, index);
                    }
                });
                mMenuView.addView(item, new LinearLayout.LayoutParams(items.get(i).getWidth(),
                        LayoutParams.MATCH_PARENT));
            }
            addView(mMenuView);
        }

        void setContent(View content) {
            // The same content view returned again stays attached, and a different one replaces it
            // at index 0, ahead of the menu.
            if (content != mContent) {
                if (mContent != null) {
                    removeView(mContent);
                }
                mContent = content;
                addView(content, 0);
            }
        }

        boolean isOnMenu(float x) {
            // Example with direction 1: right 1080 and offset -200 count x from 880 up as the
            // menu.
            return mDirection == 1 ? x >= getRight() + mOffset : x < getLeft() + mOffset;
        }

        void setOffset(int offset) {
            int menuWidth = mMenuView.getWidth();
            // Direction 1 allows -menuWidth to 0, and otherwise 0 to menuWidth.
            mOffset = mDirection == 1 ? Math.max(-menuWidth, Math.min(0, offset))
                    : Math.max(0, Math.min(menuWidth, offset));
            // Cancels a running smoothTo so it does not overwrite the dragged position.
            mContent.animate().cancel();
            mMenuView.animate().cancel();
            mContent.setTranslationX(mOffset);
            mMenuView.setTranslationX(mOffset);
        }

        void smoothTo(int offset) {
            // mOffset jumps to the target while the views slide over 200 ms, so isOnMenu and the
            // next drag read the target.
            mOffset = offset;
            mContent.animate().translationX(offset).setDuration(200);
            mMenuView.animate().translationX(offset).setDuration(200);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams lp = mContent.getLayoutParams();
            int contentHeightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), contentHeightSpec);
            int height = mContent.getMeasuredHeight();
            // The menu takes its natural width at the content's exact height, so its buttons fill
            // the row's height.
            mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            int menuWidth = mMenuView.getMeasuredWidth();
            mContent.layout(0, 0, width, height);
            // The menu sits just outside the row's bounds and shows only as the translation slides
            // it in.
            if (mDirection == 1) {
                mMenuView.layout(width, 0, width + menuWidth, height);
            } else {
                mMenuView.layout(-menuWidth, 0, 0, height);
            }
        }
    }
}
