/*
 * Callback pair marking when a wheel's scrolling starts and finishes.
 */
package com.valrerio.yyqg1.view.wheel.widget;

public interface OnWheelScrollListener {

	public void onScrollingStarted(WheelView wheel);

	public void onScrollingFinished(WheelView wheel);
}
