/*
 * Callback reporting which item index of a wheel was clicked.
 */
package com.valrerio.yyqg1.view.wheel.widget;

public interface OnWheelClickedListener {

	public void onItemClicked(WheelView wheel, int itemIndex);
}
