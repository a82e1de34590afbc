/*
 * Text data source for a wheel: item count, item text, and maximum item length.
 */
package com.nordenix.merchant.ui.widgets.wheelview;

public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
