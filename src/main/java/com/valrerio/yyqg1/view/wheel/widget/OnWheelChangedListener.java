/*
 * Callback reporting a wheel's value change from oldValue to newValue.
 */
package com.valrerio.yyqg1.view.wheel.widget;

public interface OnWheelChangedListener {

	public void onChanged(WheelView wheel, int oldValue, int newValue);
}
