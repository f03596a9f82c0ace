/*
 * Supplies a wheel with string items, their count and a maximum length.
 */
package com.valrerio.yyqg1.view.wheel.widget;

public interface WheelAdapter {

	public int getItemsCount();

	public int getMaximumLength();

	public String getItem(int index);

}
