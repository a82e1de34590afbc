/*
 * Callback fired when a wheel item is clicked, receiving its index.
 */
package com.nordenix.merchant.ui.widgets.wheelview;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
