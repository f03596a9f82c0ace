package com.valrerio.yyqg1.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.util.DisplayMetricsUtil;

/**
 * 派发奖品的 4 步进度：4 个节点用线连起，已到的步骤(0 到 progress)为红色，其余为灰色。
 * 比宽高的 View 竖着画，节点落在四等分的每一格正中，与旁边 4 行步骤列表对齐；否则横着画。
 */
public class MutiProgress extends View {

	private static final int NODES_NUM = 4;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mProgress = 0;
	private int mReachedColor;
	private int mUnreachedColor = Color.rgb(0xcc, 0xcc, 0xcc);
	private float mNodeRadius;
	private float mLineWidth;

	public MutiProgress(Context context) {
		this(context, null);
	}

	public MutiProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mReachedColor = context.getResources().getColor(R.color.red);
		mNodeRadius = DisplayMetricsUtil.dip2px(context, 6);
		mLineWidth = DisplayMetricsUtil.dip2px(context, 2);
	}

	/**
	 * @param progress 当前步骤，0 到 3
	 */
	public void setProgress(int progress) {
		mProgress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		boolean vertical = getHeight() > getWidth();
		float length = vertical ? getHeight() : getWidth();
		float cell = length / NODES_NUM;
		float across = (vertical ? getWidth() : getHeight()) / 2f;
		mPaint.setStrokeWidth(mLineWidth);
		for (int i = 0; i < NODES_NUM - 1; i++) {
			mPaint.setColor(i < mProgress ? mReachedColor : mUnreachedColor);
			float from = cell * (i + 0.5f);
			float to = cell * (i + 1.5f);
			if (vertical) {
				canvas.drawLine(across, from, across, to, mPaint);
			} else {
				canvas.drawLine(from, across, to, across, mPaint);
			}
		}
		for (int i = 0; i < NODES_NUM; i++) {
			mPaint.setColor(i <= mProgress ? mReachedColor : mUnreachedColor);
			float along = cell * (i + 0.5f);
			float radius = i == mProgress ? mNodeRadius * 1.4f : mNodeRadius;
			if (vertical) {
				canvas.drawCircle(across, along, radius, mPaint);
			} else {
				canvas.drawCircle(along, across, radius, mPaint);
			}
		}
	}
}
