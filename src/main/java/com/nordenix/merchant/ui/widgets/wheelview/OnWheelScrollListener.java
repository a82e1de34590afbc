/*
 * Callback pair marking when a wheel starts and stops scrolling.
 */
package com.nordenix.merchant.ui.widgets.wheelview;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
