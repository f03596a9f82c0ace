/*
 * Holds the settings of one swipe-menu button and builds its view with createView: a centered,
 * non-focusable TextView with the title, color, size and background. The width is read apart
 * through getWidth, and SwipeMenuListView uses it as the button's layout width.
 */
package com.valrerio.yyqg1.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One button of a swipe menu: a title on a background, with a fixed width in pixels and a title
 * size in sp.
 */
public class SwipeMenuItem {

    private final Context mContext;
    private String mTitle;
    /**
     * Passed to setTextColor as a color value, and 0 unless set.
     */
    private int mTitleColor;
    /**
     * In sp, and 0 unless set.
     */
    private int mTitleSize;
    private Drawable mBackground;
    /**
     * In pixels, used as-is for the layout width, and 0 unless set.
     */
    private int mWidth;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    int getWidth() {
        return mWidth;
    }

    @SuppressWarnings("deprecation")
    TextView createView() {
        TextView view = new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setText(mTitle);
        view.setTextColor(mTitleColor);
        // A size of 0 or less keeps the TextView's default text size.
        if (mTitleSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleSize);
        }
        // The SuppressWarnings above covers this deprecated call.
        view.setBackgroundDrawable(mBackground);
        view.setFocusable(false);
        return view;
    }
}
