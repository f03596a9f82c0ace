/*
 * Base for popups that slide in from below. It inflates a shared frame holding a dim view and a
 * content container, fades the dim view in and slides the container up, and turns dismiss() into a
 * slide-out. The window only really closes after that slide-out ends. Subclasses put their content
 * in the container through setLayout. The isAnimating and isAnimationEnd flags, set by the two
 * animation listeners, decide what each dismiss() call does.
 */
package com.valrerio.yyqg1.view.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.util.LogUtil;

public class BasePopupWindow extends PopupWindow {

    private View                 mView;     // 视图
    private View                 translucent;
    private LinearLayout         mlayout;
    private Context              mContext;
    /**
     * True from the start to the end of either slide animation. While it is set, dismiss() returns
     * without acting, so a dismiss during the slide-in, or a second one during the slide-out, is
     * dropped.
     */
    private boolean              isAnimating        = false;
    /**
     * Set only by the exit listener. Once true, the next dismiss() reaches PopupWindow.dismiss
     * instead of starting another exit animation.
     */
    private boolean              isAnimationEnd     = false;
    /**
     * Used both as the slide distance in pixels and, through mTime, as the duration in
     * milliseconds. The default 500 moves the content 500 px over 500 ms.
     */
    private float                mHeight            = 0;
    /**
     * This is zero at field initialisation, because mHeight is still 0 here. The constructor
     * recomputes it after storing the real height.
     */
    private long                 mTime              = (long) mHeight;

    private Animation.AnimationListener startAnimationListener = new Animation.AnimationListener() {
                                                            @Override
                                                            public void onAnimationStart(Animation animation) {
                                                                isAnimating = true;
                                                            }

                                                            @Override
                                                            public void onAnimationRepeat(Animation animation) {

                                                            }

                                                            @Override
                                                            public void onAnimationEnd(Animation animation) {
                                                                isAnimating = false;
                                                            }
                                                        };

    /**
     * Ending the exit slide clears isAnimating and sets isAnimationEnd before calling dismiss().
     * That call then goes straight to the real dismissal instead of looping back into
     * endAnimation.
     */
    private Animation.AnimationListener endAnimationListener   = new Animation.AnimationListener() {
                                                            @Override
                                                            public void onAnimationStart(Animation animation) {
                                                                isAnimating = true;
                                                            }

                                                            @Override
                                                            public void onAnimationRepeat(Animation animation) {

                                                            }

                                                            @Override
                                                            public void onAnimationEnd(Animation animation) {
                                                                isAnimating = false;
                                                                isAnimationEnd = true;
                                                                dismiss();
                                                            }
                                                        };

    public BasePopupWindow(Context context){
        this(context, 500, true);
    }

    public BasePopupWindow(Context context, float height){
        this(context, height, true);
    }

    public BasePopupWindow(Context context,boolean isOutsideTouch){
        this(context, 500, isOutsideTouch);
    }

    /**
     * Builds the frame and sets up the slide-in at construction, before any show call. A subclass
     * adds its content afterwards via setLayout.
     */
    public BasePopupWindow(Context context,float height, boolean isOutsideTouch){
        super(context);
        this.mContext = context;
        this.mHeight = height;
        this.mTime = (long) mHeight;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.popupwindow_base, null);

        setContentView(mView);
        // The window takes full width and the content's height. It is focusable, and the
        // transparent background drawable leaves only the inflated views visible.
        setWidth(LayoutParams.FILL_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        if(isOutsideTouch){
            mView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches are measured against the content container's top, and only an up
                    // event above it dismisses, with the exit animation. For example, with the
                    // container top at 800, releasing at y 300 dismisses and releasing at y 900
                    // does not.
                    int height = mView.findViewById(R.id.layout).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    // The touch is consumed in every case, whatever its action or position.
                    return true;
                }
            });
        }
        translucent = mView.findViewById(R.id.translucent);
        mlayout = (LinearLayout) mView.findViewById(R.id.layout);
        startAnimation();
    }

    /**
     * 设置layout
     * 
     * @param view
     */
    public void setLayout(View view) {
        // Content is appended to the container, so calling this twice stacks both views in the
        // LinearLayout.
        mlayout.addView(view);
        LogUtil.d("view.getHeight()=" + view.getMeasuredHeight());
    }

    /**
     * 直接关闭窗体，不执行退出动画
     */
    public void exit() {
        // Skips the flags and the exit animation and closes the window at once.
        super.dismiss();
    }

    @Override
    public void dismiss() {
        @SuppressWarnings("static-access")
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        if (!isAnimating) {
            if (isAnimationEnd) {
                super.dismiss();
            } else {
                endAnimation();
            }
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
        LogUtil.d("dasd");
    }

    public void startAnimation() {
        LogUtil.d("开始mHeight=" + mHeight);
        // The dim view fades from 0 to 1 while the container moves up from mHeight px below its
        // place, both over mTime ms. fillAfter keeps the final state once they end.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(mTime);
        alphaAnimation.setFillAfter(true);
        translucent.startAnimation(alphaAnimation);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, mHeight, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(mTime);
        mlayout.startAnimation(translateAnimation);
        // This listener keeps isAnimating true during the slide-in, so dismiss() is ignored until
        // the content has arrived.
        translateAnimation.setAnimationListener(startAnimationListener);
    }

    public void endAnimation() {
        LogUtil.d("结束mHeight=" + mHeight);
        // Unlike the slide-in, this fade has no fillAfter. The container's fillAfter keeps it
        // mHeight px down until the real dismissal removes the window.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(mTime);
        translucent.startAnimation(alphaAnimation);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, mHeight);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(mTime);
        mlayout.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(endAnimationListener);
    }
}
