/*
 * Renders a double with exactly two decimals, using Locale.US so the separator is a dot on any
 * device.
 */
package com.nordenix.merchant.util.ui;

import java.util.Locale;

public class FormatUtil {

    /**
     * 保留两位小数, 如 15.5 -> "15.50"
     */
    public static String getFormatStr(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
