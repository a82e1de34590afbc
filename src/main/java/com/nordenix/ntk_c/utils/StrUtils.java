/*
 * Accepts an 11-digit number that starts with 1 and has 3 to 9 next; null fails.
 */
package com.nordenix.ntk_c.utils;

import java.util.regex.Pattern;

public class StrUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 大陆手机号: 11 位, 1 开头, 第二位 3-9
     */
    public static boolean isPhoneLegal(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }
}
