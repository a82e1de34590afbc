/*
 * Converts dp to pixels by delegating to PixelUtil.dp2px.
 */
package com.nordenix.common.commonutils;

import com.nordenix.merchant.util.ui.PixelUtil;

/**
 * 尺寸换算（即 PixelUtil.dp2px）
 */
public class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dip2px(float dp) {
        return PixelUtil.dp2px(dp);
    }
}
