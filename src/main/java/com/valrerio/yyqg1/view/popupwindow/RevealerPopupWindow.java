/*
 * Standalone popup, not derived from BasePopupWindow, that fades in a dim view and drops a panel
 * of six buttons from 600 px above over 600 ms. Touching the dim view runs the reverse slide, and
 * the window closes only after that slide ends, through a Handler message. All six buttons share
 * the caller's listener, which tells them apart by view id.
 */
package com.valrerio.yyqg1.view.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.PopupWindow;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.util.LogUtil;

public class RevealerPopupWindow extends PopupWindow {

    private View mMenuView;

    private View translucent;

    private View mlayout;

    private Context mContext;

    private Handler handler;

    public RevealerPopupWindow(Context context, View.OnClickListener listener) {
        mContext = context;

        // The Handler is created on the constructing thread's looper, and any message it gets
        // dismisses the window. The close therefore runs in a later message-loop pass, not inside
        // the animation callback. dismiss() itself is not overridden, so calling it directly skips
        // the slide-out.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                dismiss();
            }
        };

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.popupwindow_revealer, null);

        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.FILL_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);

        this.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);

        translucent = mMenuView.findViewById(R.id.translucent1);
        mlayout = mMenuView.findViewById(R.id.layout1);

        // The slide-in is set up here, before the window is shown. Unlike the base class, no flag
        // blocks closing while it runs.
        startAnimation();

        translucent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch event on the dim view, whatever its action, starts the slide-out and
                // is consumed.
                endAnimation();
                return true;
            }
        });

        Button Mon = (Button) mMenuView.findViewById(R.id.Mon);
        Button Tues = (Button) mMenuView.findViewById(R.id.Tues);
        Button Wed = (Button) mMenuView.findViewById(R.id.Wed);
        Button Thur = (Button) mMenuView.findViewById(R.id.Thur);
        Button Fri = (Button) mMenuView.findViewById(R.id.Fri);
        Button Sun = (Button) mMenuView.findViewById(R.id.Sun);
        // One listener serves all six buttons, and no click here closes the window by itself.
        Mon.setOnClickListener(listener);
        Tues.setOnClickListener(listener);
        Wed.setOnClickListener(listener);
        Thur.setOnClickListener(listener);
        Fri.setOnClickListener(listener);
        Sun.setOnClickListener(listener);
    }

    public void startAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(600);
        alphaAnimation.setFillAfter(true);

        translucent.startAnimation(alphaAnimation);

        // The negative y start places the panel 600 px above its resting position, so it slides
        // downward into place.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -600, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(600);
        mlayout.startAnimation(translateAnimation);
    }

    public void endAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(600);
        // Neither this fade nor the translate below uses fillAfter. Once they finish, the views go
        // back to their untransformed state until the handler's dismiss runs.
        translucent.startAnimation(alphaAnimation);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -600);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtil.d("dismiss();");
                // The handler never reads the what value; any message dismisses the window.
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });

        translateAnimation.setDuration(600);
        mlayout.startAnimation(translateAnimation);
    }
}
