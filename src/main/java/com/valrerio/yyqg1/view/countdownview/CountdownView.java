/*
 * Counts down toward a fixed end time on the elapsedRealtime clock, redrawn by mTick on a
 * main-thread Handler about every TICK milliseconds. Only mEndTime is stored, so stopping the
 * redraws on detach and reposting on attach loses no time. mRunning is true from start until the
 * end is reached, and reattaching restarts the redraws only while it holds.
 */
package com.valrerio.yyqg1.view.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时文本：start 后显示剩余时间，不足一小时为 "分:秒:百分秒"，否则为 "时:分:秒"；
 * 到 0 时调用 OnCountdownEndListener。离开窗口时停止刷新，回到窗口时按原定的结束时刻继续。
 */
public class CountdownView extends TextView {

	private static final long TICK = 10;

	private long mEndTime = 0;
	private boolean mRunning = false;
	private OnCountdownEndListener mOnCountdownEndListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			// Read from the clock on every tick instead of subtracting TICK, so late ticks cause
			// no drift.
			long remain = mEndTime - SystemClock.elapsedRealtime();
			if (remain <= 0) {
				mRunning = false;
				showTime(0);
				if (mOnCountdownEndListener != null) {
					mOnCountdownEndListener.onEnd(CountdownView.this);
				}
			} else {
				showTime(remain);
				// Never waits past the end: with 4 ms left, the next check comes after 4 ms, not
				// 10.
				mHandler.postDelayed(this, Math.min(TICK, remain));
			}
		}
	};

	public CountdownView(Context context) {
		super(context);
	}

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 从 millis 毫秒开始倒计时，重新调用时从新的时间重来
	 */
	public void start(long millis) {
		mHandler.removeCallbacks(mTick);
		mEndTime = SystemClock.elapsedRealtime() + millis;
		mRunning = true;
		// A negative millis shows zero at once, and the posted check then finds remain <= 0 and
		// ends.
		showTime(Math.max(0, millis));
		// 第一次检查放到消息里，调用者紧接着设的结束监听也能收到
		mHandler.post(mTick);
	}

	public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
		mOnCountdownEndListener = onCountdownEndListener;
	}

	private void showTime(long millis) {
		// With hours: 3723000 ms gives 01:02:03.
		long hours = millis / 3600000;
		long minutes = millis % 3600000 / 60000;
		long seconds = millis % 60000 / 1000;
		if (hours > 0) {
			setText(String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds));
		} else {
			// Under an hour the last field is hundredths: 83450 ms gives 01:23:45.
			setText(String.format(Locale.CHINA, "%02d:%02d:%02d", minutes, seconds, millis % 1000 / 10));
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mRunning) {
			mHandler.removeCallbacks(mTick);
			mHandler.post(mTick);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mTick);
		super.onDetachedFromWindow();
	}

	public interface OnCountdownEndListener {
		void onEnd(CountdownView cv);
	}
}
