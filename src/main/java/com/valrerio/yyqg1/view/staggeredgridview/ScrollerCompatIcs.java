/*
 * Wraps Scroller.getCurrVelocity in a static helper marked with the Ice Cream Sandwich API level.
 */
package com.valrerio.yyqg1.view.staggeredgridview;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.Scroller;

class ScrollerCompatIcs {

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static float getCurrVelocity(Scroller scroller) {
        return scroller.getCurrVelocity();
    }
}
