/*
 * Formats dates and parses date strings with SimpleDateFormat in the default locale.
 */
package com.nordenix.common.commonutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

    private TimeUtil() {
    }

    public static String getStringByFormat(Date date, String format) {
        // A new formatter each call, because SimpleDateFormat instances are not thread-safe.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * 按格式解析时间字符串为毫秒，解析失败返回0
     */
    public static long getDatelongMills(String format, String dateText) {
        try {
            // Parses from the start of the text; "2024-01-02" with "yyyy-MM-dd" gives midnight of
            // that day in the default time zone.
            return new SimpleDateFormat(format, Locale.getDefault()).parse(dateText).getTime();
        } catch (ParseException e) {
            // Parse failure yields 0.
            return 0;
        }
    }
}
