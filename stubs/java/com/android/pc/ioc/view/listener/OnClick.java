// Stand-in for the outside IOC framework (com.android.pc): written from the app's callers only.
package com.android.pc.ioc.view.listener;

import android.view.View;

/**
 * The click listener kind named in @InjectBinder(listeners = OnClick.class).
 */
public interface OnClick extends View.OnClickListener {
}
