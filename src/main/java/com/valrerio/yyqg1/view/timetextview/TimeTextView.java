/*
 * Shows a countdown of days, hours, minutes and seconds in a text view that re-posts itself every
 * second. A setTimes overload fills the four counters, either directly or from the gap between an
 * end time and now; only the start/end string overload also starts the loop. Each run() call
 * decrements the counters through computeTime and redraws the text, plain or with green-backed
 * white segments. It then posts itself again, until all counters reach zero and the listener gets
 * COUNT_DOWNEND.
 */
package com.valrerio.yyqg1.view.timetextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.inteface.CountDownListener;
import com.valrerio.yyqg1.util.LogUtil;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class TimeTextView extends TextView implements Runnable {

	Paint mPaint;

	/**
	 * Holds the array last passed to setTimes(long[]); the counters copy its values, so later
	 * changes to the array do not reach the countdown.
	 */
	private long[] times;

	private boolean run = false;

	/**
	 * Chooses between the spanned, green-backed layout and the plain day/colon text in run().
	 */
	private boolean hasColor = false;

	/**
	 * Live counters that run() decrements once per tick; when a borrow happens, hours wrap to 23
	 * and minutes and seconds wrap to 59.
	 */
	private long mday;
	private long mhour;
	private long mmin;
	private long msecond;// 天，小时，分钟，秒
	/**
	 * Start offset of the next coloured segment in the spanned text, set by advanceStartIndex.
	 */
	private int startIndex = 0;

	private CountDownListener mCountDownListener;

	public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint = new Paint();
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TimeTextView);
		a.recycle();
	}

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TimeTextView);
		a.recycle();
	}

	public TimeTextView(Context context) {
		super(context);
	}

	public long[] getTimes() {
		return times;
	}

	/**
	 * Expects at least four entries in day, hour, minute, second order; it neither changes
	 * hasColor nor starts the loop.
	 */
	public void setTimes(long[] times) {
		this.times = times;
		mday = times[0];
		mhour = times[1];
		mmin = times[2];
		msecond = times[3];
	}

	/**
	 * Splits the gap from now to endDate into the counters, with both times cut to whole seconds
	 * first. It does not start the loop, so setRun(true) and run() must follow.
	 */
	public void setTimes(long endDate, boolean hasColor) {
		String endTime = getDateFormat(endDate);
		String currentTime = getDateFormat(System.currentTimeMillis());
		long restTime = restDateTime(endTime, currentTime);
		// Example: a gap of 90061000 ms gives 1 day; the remaining 3661000 ms give 1 hour, and the
		// last 61000 ms give 1 minute and 1 second.
		mday = restTime / (24 * 60 * 60 * 1000);
		mhour = (restTime - mday * (24 * 60 * 60 * 1000))
				/ (60 * 60 * 1000);// 小时
		mmin = (restTime - mday * (24 * 60 * 60 * 1000) - mhour
				* (60 * 60 * 1000))
				/ (60 * 1000);// 分钟
		msecond = (restTime - mday * (24 * 60 * 60 * 1000) - mhour
				* (60 * 60 * 1000) - mmin * (60 * 1000)) / 1000 % 60;// 秒
		LogUtil.d("mday = " + mday);
		LogUtil.d("mhour = " + mhour);
		LogUtil.d("mmin = " + mmin);
		LogUtil.d("msecond = " + msecond);
		this.hasColor = hasColor;
	}

	/**
	 * Parses both dates as yyyy-MM-dd HH:mm:ss and fills the counters only while now lies strictly
	 * between them; otherwise only hasColor changes.
	 */
	public void setTimes(String startDate, String endDate, boolean hasColor) {
		String currentTime = getDateFormat(System.currentTimeMillis());
		this.hasColor = hasColor;
		if (isCountdown(startDate, endDate)) {
			long restTime = restDateTime(endDate, currentTime);
			mday = restTime / (24 * 60 * 60 * 1000);
			mhour = (restTime - mday * (24 * 60 * 60 * 1000))
					/ (60 * 60 * 1000);// 小时
			mmin = (restTime - mday * (24 * 60 * 60 * 1000) - mhour
					* (60 * 60 * 1000))
					/ (60 * 1000);// 分钟
			msecond = (restTime - mday * (24 * 60 * 60 * 1000) - mhour
					* (60 * 60 * 1000) - mmin * (60 * 1000)) / 1000 % 60;// 秒
			// A loop that is already running just picks up the new counters. Otherwise pending
			// callbacks are cleared so that only one chain of ticks exists, and run() is called at
			// once, so the first decrement happens immediately. The listener is called without a
			// null check, so setCountDownListener must come first.
			if (!isRun()) {
				removeCallbacks(this);
				setRun(true);
				run();
				mCountDownListener.setCountDown(CountDownListener.COUNT_DOWNING);
			}
		}
	}

	/** 把long型的时间转换成SimpleDateFormat格式的时间 */
	private String getDateFormat(long date) {
		Date d = new Date(date);
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(d);
		// Formatting to whole seconds drops the milliseconds, so restDateTime compares
		// second-aligned times.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(gc.getTime());
	}

	/** 判断是否需要倒计时 */
	private boolean isCountdown(String startDate, String endDate) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// A parse failure is printed and yields false, so no countdown starts.
			long timeStart = sdf.parse(startDate).getTime();
			long timeEnd = sdf.parse(endDate).getTime();
			long currentTime = System.currentTimeMillis();
			if (currentTime > timeStart && currentTime < timeEnd) {
				return true;
			}
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return false;
	}

	/** 两个时间相减获取时间差 */
	private long restDateTime(String endTime, String currentTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long timeEnd = 0;
		long timeStart = 0;
		try {
			timeStart = sdf.parse(currentTime).getTime();
			timeEnd = sdf.parse(endTime).getTime();
		} catch (ParseException e) {

			e.printStackTrace();
		}
		// If either string fails to parse, its time stays 0 and the difference is taken against
		// that.
		return timeEnd - timeStart;
	}

	private void computeTime() {

		// Borrows down through the units: 0 d 1 h 0 m 0 s becomes 0 d 0 h 59 m 59 s.
		msecond--;

		if (msecond < 0) {

			mmin--;

			msecond = 59;

			if (mmin < 0) {

				mmin = 59;

				mhour--;

				if (mhour < 0) {

					mhour = 23;

					mday--;

				}

			}

		}

	}

	public boolean isRun() {
		return run;
	}

	public void setRun(boolean run) {
		this.run = run;
	}

	@Override
	public void run() {
		// Does nothing once run is false, which ends the chain of posted callbacks.
		if (run) {
			run = true;
			computeTime();
			String hs = mhour + "";
			// Pads single digits to two: 5 becomes 05 and 12 stays as it is; the day count is not
			// padded.
			if (hs.length() == 1) {
				hs = "0" + mhour;
			} else {
				hs = "" + mhour;
			}
			String ms = mmin + "";
			if (ms.length() == 1) {
				ms = "0" + mmin;
			} else {
				ms = "" + mmin;
			}
			String ss = msecond + "";
			if (ss.length() == 1) {
				ss = "0" + msecond;
			} else {
				ss = "" + msecond;
			}
			if (hasColor) {
				// Each value gets a space on both sides so its coloured background extends past
				// the digits.
				String mdayStr = " " + mday + " ";
				String hsStr = " " + hs + " ";
				String msStr = " " + ms + " ";
				String ssStr = " " + ss + " ";
				String strTime = mdayStr + " 天 " + hsStr + " : " + msStr
						+ " : " + ssStr;
				SpannableStringBuilder builder = new SpannableStringBuilder(
						strTime);
				ForegroundColorSpan whiteSpan1 = new ForegroundColorSpan(
						Color.WHITE);
				ForegroundColorSpan whiteSpan2 = new ForegroundColorSpan(
						Color.WHITE);
				ForegroundColorSpan whiteSpan3 = new ForegroundColorSpan(
						Color.WHITE);
				ForegroundColorSpan whiteSpan4 = new ForegroundColorSpan(
						Color.WHITE);
				BackgroundColorSpan greenSpan1 = new BackgroundColorSpan(
						Color.argb(255, 86, 189, 82));
				BackgroundColorSpan greenSpan2 = new BackgroundColorSpan(
						Color.argb(255, 86, 189, 82));
				BackgroundColorSpan greenSpan3 = new BackgroundColorSpan(
						Color.argb(255, 86, 189, 82));
				BackgroundColorSpan greenSpan4 = new BackgroundColorSpan(
						Color.argb(255, 86, 189, 82));
				builder.setSpan(greenSpan1, 0, mdayStr.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(whiteSpan1, 0, mdayStr.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Offsets are worked out by hand. With 1 day, " 1 " has length 3, and the
				// three-character " 天 " separator puts the hour at 6; a four-character hour then
				// puts the minutes at 13.
				advanceStartIndex(0, mdayStr.length());
				LogUtil.d("startIndex1 = " + startIndex);
				builder.setSpan(greenSpan2, startIndex, startIndex
						+ hsStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				builder.setSpan(whiteSpan2, startIndex, startIndex
						+ hsStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				advanceStartIndex(startIndex, hsStr.length());
				LogUtil.d("startIndex2 = " + startIndex);
				builder.setSpan(greenSpan3, startIndex, startIndex
						+ msStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(whiteSpan3, startIndex, startIndex
						+ msStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				advanceStartIndex(startIndex, msStr.length());
				LogUtil.d("startIndex3 = " + startIndex);
				builder.setSpan(greenSpan4, startIndex, startIndex
						+ ssStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(whiteSpan4, startIndex, startIndex
						+ msStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				setText(builder);
			} else {
				String strTime = mday + "天" + hs + ":" + ms + ":" + ss;
				setText(strTime);
			}
			// The next tick is posted before the end check; once run is false, that pending tick
			// returns without doing anything.
			postDelayed(this, 1000);
			// All-zero counters stop the loop and report COUNT_DOWNEND, so the listener must
			// already be set.
			if (mday == 0 && mhour == 0 && mmin == 0 && msecond == 0) {
				this.setRun(false);
				mCountDownListener.setCountDown(CountDownListener.COUNT_DOWNEND);
			}
		}
	}

	private void advanceStartIndex(int start, int len) {

		// The 3 skips the three-character separator, " 天 " or " : ", between segments.
		startIndex = start + len + 3;

	}

	public void setCountDownListener(CountDownListener countDownListener) {

		this.mCountDownListener = countDownListener;
	}

}
