/*
 * Converts server date text to epoch milliseconds and milliseconds to display text. Each call
 * builds a fresh SimpleDateFormat in the default time zone with Locale.CHINA, so no formatter
 * instance is shared between threads.
 */
package com.nordenix.merchant.util.ui;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务端日期文字与时间戳 (毫秒) 互转.
 * 服务端时间为 "yyyy-MM-dd HH:mm:ss" 或 "yyyy-MM-dd"; 查询日期为 "yyyy-MM-dd".
 */
public class DateFormatUtil {

    /**
     * 空或无法解析时返回 0
     */
    public static long StringToTimestamp(String dateText) {
        if (TextUtils.isEmpty(dateText)) {
            return 0;
        }
        try {
            // The full pattern is tried first, and a failure falls through to the date-only one;
            // parse need not consume all text, so "2018-05-01 12:30" fails the first (no seconds)
            // and yields midnight of 2018-05-01.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateText).getTime();
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(dateText).getTime();
            } catch (ParseException e1) {
                return 0;
            }
        }
    }

    /**
     * 活动日期, 如 2018.05.01
     */
    public static String formatActivityDate(long time) {
        return format("yyyy.MM.dd", time);
    }

    /**
     * 下单时间, 如 2018-05-01 12:30
     */
    public static String formatOrderTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /**
     * 筛选 (查询) 日期, 如 2018-05-01
     */
    public static String formatFilterDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    private static String format(String pattern, long time) {
        // A 0 from a failed parse prints as the epoch instant in local time, not as an empty
        // string.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
