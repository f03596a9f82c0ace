/*
 * Exit confirmation popup built on the base sliding frame. The confirm view runs the caller's
 * listener, while the cancel view and a tap above the content close it with the exit animation.
 */
package com.valrerio.yyqg1.view.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.valrerio.yyqg1.R;

public class ExitPopupWindow extends BasePopupWindow {

    public ExitPopupWindow(Activity context, View.OnClickListener listener) {
        // True enables dismissal by tapping above the content; the height stays at the default
        // 500.
        super(context, true);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.popupwindow_setting_quit, null);

        view.findViewById(R.id.tv_confirm).setOnClickListener(listener);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setLayout(view);
    }
}
