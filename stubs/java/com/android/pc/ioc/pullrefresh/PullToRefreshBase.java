// Stand-in for the outside IOC framework (com.android.pc): written from the app's callers only.
package com.android.pc.ioc.pullrefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A vertical container: header, the refreshable view (built from the same XML attributes, inside
 * a FrameLayout that takes siblings such as an empty view), footer. Dragging down while the view
 * is at its top, or up (Mode.BOTH) while it is at its end, by at least 50dp and releasing calls
 * the listener; so does doPullRefreshing after its delay. One refresh at a time, until
 * onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_FROM_START, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	protected final LoadingLayout mHeaderLayout;
	private final LoadingLayout mFooterLayout;
	private final int mTouchSlop;
	private final int mPullDistance;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mListener;
	private boolean mPending;
	private LoadingLayout mRefreshing;
	private LoadingLayout mPulling;
	private float mDownY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setPadding(0, 0, 0, 0);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPullDistance = (int) (50 * context.getResources().getDisplayMetrics().density);
		mHeaderLayout = new LoadingLayout(context, "下拉可以刷新", "松开后刷新");
		mFooterLayout = new LoadingLayout(context, "上拉加载更多", "松开后加载");
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setId(android.R.id.list);
		FrameLayout wrapper = new FrameLayout(context);
		wrapper.addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mHeaderLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(wrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooterLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	public ILoadingLayout getLoadingLayoutProxy() {
		return mProxy;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mProxy.setLastUpdatedLabel(label);
	}

	/** Refreshes as a pull down would, after the delay; ignored while one is pending or running. */
	public void doPullRefreshing(long delayMillis) {
		if (mPending || mRefreshing != null) {
			return;
		}
		mPending = true;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				mPending = false;
				if (mRefreshing == null) {
					startRefresh(mHeaderLayout);
				}
			}
		}, delayMillis);
	}

	public void onRefreshComplete() {
		if (mRefreshing != null) {
			mRefreshing.reset();
			mRefreshing = null;
		}
	}

	private void startRefresh(LoadingLayout layout) {
		if (mListener == null) {
			layout.reset();
			return;
		}
		mRefreshing = layout;
		layout.refreshing();
		if (layout == mHeaderLayout) {
			mListener.onPullDownToRefresh(this);
		} else {
			mListener.onPullUpToRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return trackPull(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackPull(ev);
		return true;
	}

	/** Follows a drag; true while it is a pull this view handles. */
	private boolean trackPull(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = null;
			return false;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			if (mPulling == null && mRefreshing == null && isEnabled()) {
				if (dy > mTouchSlop && !mRefreshableView.canScrollVertically(-1)) {
					mPulling = mHeaderLayout;
				} else if (dy < -mTouchSlop && mMode == Mode.BOTH && !mRefreshableView.canScrollVertically(1)) {
					mPulling = mFooterLayout;
				}
			}
			if (mPulling != null) {
				mPulling.pulling(Math.abs(dy) >= mPullDistance);
			}
			return mPulling != null;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			LoadingLayout pulled = mPulling;
			mPulling = null;
			if (pulled == null) {
				return false;
			}
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(ev.getY() - mDownY) >= mPullDistance) {
				startRefresh(pulled);
			} else {
				pulled.reset();
			}
			return true;
		default:
			return mPulling != null;
		}
	}

	private final ILoadingLayout mProxy = new ILoadingLayout() {
		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			mHeaderLayout.setLastUpdatedLabel(label);
			mFooterLayout.setLastUpdatedLabel(label);
		}

		@Override
		public void setLoadingDrawable(Drawable drawable) {
			mHeaderLayout.setLoadingDrawable(drawable);
			mFooterLayout.setLoadingDrawable(drawable);
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			mHeaderLayout.setPullLabel(pullLabel);
			mFooterLayout.setPullLabel(pullLabel);
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			mHeaderLayout.setRefreshingLabel(refreshingLabel);
			mFooterLayout.setRefreshingLabel(refreshingLabel);
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			mHeaderLayout.setReleaseLabel(releaseLabel);
			mFooterLayout.setReleaseLabel(releaseLabel);
		}

		@Override
		public void setTextTypeface(Typeface tf) {
			mHeaderLayout.setTextTypeface(tf);
			mFooterLayout.setTextTypeface(tf);
		}
	};
}
