package com.valrerio.yyqg1.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 
 * ClassName: CountDownButtonHelper 
 * @Description: 倒计时按钮帮助类
 * While counting, the button shows defaultString followed by the seconds left, e.g. "59秒".
 * The caller disables the button and re-enables it in the finish listener.
 */
public class CountDownButtonHelper {

	private final CountDownTimer mTimer;
	private OnFinishListener mListener;

	/**
	 * @param max 倒计时总秒数
	 * @param interval 刷新间隔秒数
	 */
	public CountDownButtonHelper(final Button button, final String defaultString, int max, int interval) {
		mTimer = new CountDownTimer(max * 1000L, interval * 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounded up, so the first tick of a 60 s count shows 60.
				button.setText(defaultString + (millisUntilFinished + 999) / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				button.setText(defaultString);
				if (mListener != null) {
					mListener.finish();
				}
			}
		};
	}

	public void start() {
		mTimer.start();
	}

	public void setOnFinishListener(OnFinishListener listener) {
		mListener = listener;
	}

	public interface OnFinishListener {
		void finish();
	}
}
