/*
 * Callback fired when a wheel's value changes, receiving the old and new values.
 */
package com.nordenix.merchant.ui.widgets.wheelview;

public interface OnWheelChangedListener {
  
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
