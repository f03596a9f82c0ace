/*
 * Base adapter for swipe-menu lists that allows swiping on every position unless a subclass
 * overrides the check.
 */
package com.valrerio.yyqg1.view.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

    public boolean getSwipEnableByPosition(int position){
        return true;
    }

}
