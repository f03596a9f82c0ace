/*
 * The crop box lives in bitmap pixel coordinates in mCrop, while mShown, recomputed from the view
 * size before each draw and touch, says where the scaled bitmap sits on screen; shownCrop maps one
 * onto the other with displayScale. A touch picks a mode on ACTION_DOWN, and each ACTION_MOVE
 * turns the finger's view-pixel delta into bitmap pixels before moving or resizing mCrop.
 * setBitmap and setScale both rebuild the box from scratch.
 */
package com.valrerio.yyqg1.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valrerio.yyqg1.util.DisplayMetricsUtil;

/**
 * 裁剪区：图片居中缩放显示，上面是一个按 setScale 比例的裁剪框。拖动框内移动它，拖动右下角按比例缩放它；
 * 框外变暗。getSubsetBitmap 返回框内的原图部分。
 */
public class CropCanvas extends View {

	private Bitmap mBitmap;
	private int mScaleX = 1;
	private int mScaleY = 1;
	/** 裁剪框，原图的像素坐标 */
	private final RectF mCrop = new RectF();
	/** 原图在 View 里显示的位置 */
	private final RectF mShown = new RectF();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 30 dp in pixels: the touch radius of the resize corner, the smallest on-screen box width,
	 * and twice the side of the drawn corner mark.
	 */
	private float mCornerSize;

	private static final int NONE = 0;
	private static final int MOVE = 1;
	private static final int RESIZE = 2;
	private int mMode = NONE;
	private float mLastX;
	/**
	 * Last touch point in view coordinates, stored after every event, so the first move is
	 * measured from the down point.
	 */
	private float mLastY;

	public CropCanvas(Context context) {
		this(context, null);
	}

	public CropCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCornerSize = DisplayMetricsUtil.dip2px(context, 30);
	}

	/**
	 * 裁剪框的宽高比 x:y
	 */
	public void setScale(int x, int y) {
		mScaleX = x;
		mScaleY = y;
		resetCrop();
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		resetCrop();
	}

	/**
	 * 裁剪框内的原图部分；没有图时返回 null
	 */
	public Bitmap getSubsetBitmap() {
		if (mBitmap == null || mBitmap.isRecycled()) {
			return null;
		}
		int left = Math.max(0, Math.round(mCrop.left));
		int top = Math.max(0, Math.round(mCrop.top));
		// Rounding can push the box one pixel past the bitmap, so width is clipped: bitmap 1000
		// wide, crop left 499.6 and width 500.6 give left 500 and width min(501, 500) = 500.
		int width = Math.max(1, Math.min(Math.round(mCrop.width()), mBitmap.getWidth() - left));
		int height = Math.max(1, Math.min(Math.round(mCrop.height()), mBitmap.getHeight() - top));
		return Bitmap.createBitmap(mBitmap, left, top, width, height);
	}

	/**
	 * 放在图中央、按比例能放下的最大的框
	 */
	private void resetCrop() {
		if (mBitmap == null) {
			return;
		}
		float w = mBitmap.getWidth();
		// Widest box first, then fit to height: an 800x600 bitmap at 1:1 gives h = 800 > 600, so a
		// 600x600 box at left 100, top 0.
		float h = w * mScaleY / mScaleX;
		if (h > mBitmap.getHeight()) {
			h = mBitmap.getHeight();
			w = h * mScaleX / mScaleY;
		}
		float left = (mBitmap.getWidth() - w) / 2;
		float top = (mBitmap.getHeight() - h) / 2;
		mCrop.set(left, top, left + w, top + h);
		invalidate();
	}

	/** 显示时原图一个像素对应的 View 像素数 */
	private float displayScale() {
		// mShown keeps the bitmap's aspect ratio, so this one factor serves both axes; it is valid
		// only after computeShown.
		return mShown.width() / mBitmap.getWidth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap == null || mBitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		computeShown();
		canvas.drawBitmap(mBitmap, null, mShown, null);

		RectF crop = shownCrop();
		mPaint.setStyle(Paint.Style.FILL);
		// Alpha 0x99 dims the area outside the box; the four strips above, below, left and right
		// of it do not overlap.
		mPaint.setColor(0x99000000);
		canvas.drawRect(mShown.left, mShown.top, mShown.right, crop.top, mPaint);
		canvas.drawRect(mShown.left, crop.bottom, mShown.right, mShown.bottom, mPaint);
		canvas.drawRect(mShown.left, crop.top, crop.left, crop.bottom, mPaint);
		canvas.drawRect(crop.right, crop.top, mShown.right, crop.bottom, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(2);
		canvas.drawRect(crop, mPaint);
		canvas.drawRect(crop.right - mCornerSize / 2, crop.bottom - mCornerSize / 2, crop.right,
				crop.bottom, mPaint);
	}

	/** 图片居中、按比例缩放到能整个放进 View */
	private void computeShown() {
		// E.g. a 2000x1000 bitmap in a 1080x1200 view: scale min(0.54, 1.2) = 0.54, shown 1080x540
		// starting at top 330.
		float scale = Math.min((float) getWidth() / mBitmap.getWidth(),
				(float) getHeight() / mBitmap.getHeight());
		float w = mBitmap.getWidth() * scale;
		float h = mBitmap.getHeight() * scale;
		mShown.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2,
				(getHeight() + h) / 2);
	}

	private RectF shownCrop() {
		float scale = displayScale();
		return new RectF(mShown.left + mCrop.left * scale, mShown.top + mCrop.top * scale,
				mShown.left + mCrop.right * scale, mShown.top + mCrop.bottom * scale);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mBitmap == null || mBitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) {
			return false;
		}
		computeShown();
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			RectF crop = shownCrop();
			// The corner test comes first, so a touch just outside the box near its bottom-right
			// corner still resizes.
			if (Math.abs(x - crop.right) < mCornerSize && Math.abs(y - crop.bottom) < mCornerSize) {
				mMode = RESIZE;
			} else if (crop.contains(x, y)) {
				mMode = MOVE;
			} else {
				mMode = NONE;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = (x - mLastX) / displayScale();
			float dy = (y - mLastY) / displayScale();
			if (mMode == MOVE) {
				dx = Math.max(-mCrop.left, Math.min(dx, mBitmap.getWidth() - mCrop.right));
				dy = Math.max(-mCrop.top, Math.min(dy, mBitmap.getHeight() - mCrop.bottom));
				mCrop.offset(dx, dy);
			} else if (mMode == RESIZE) {
				// Widest box the ratio allows before the right or bottom edge: 800x600 bitmap,
				// 1:1, left 100, top 0 gives maxW = min(700, 600) = 600.
				float maxW = Math.min(mBitmap.getWidth() - mCrop.left,
						(mBitmap.getHeight() - mCrop.top) * mScaleX / mScaleY);
				float minW = Math.min(maxW, mCornerSize / displayScale());
				float w = Math.max(minW, Math.min(mCrop.width() + dx, maxW));
				mCrop.right = mCrop.left + w;
				mCrop.bottom = mCrop.top + w * mScaleY / mScaleX;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMode = NONE;
			break;
		}
		mLastX = x;
		mLastY = y;
		// Consuming the down event keeps the rest of the gesture coming here; without a bitmap,
		// returning false lets touches pass through.
		return true;
	}
}
