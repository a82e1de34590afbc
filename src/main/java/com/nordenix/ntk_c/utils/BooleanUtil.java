/*
 * Decides whether a closing time falls on the same day as the opening time by comparing minutes
 * since midnight.
 */
package com.nordenix.ntk_c.utils;

import android.text.TextUtils;

public class BooleanUtil {

    /**
     * 关店时间 ("HH:mm") 晚于开店时间则同一天; 不晚于 (含相等) 则为次日.
     * 任一时间为空时按同一天处理.
     */
    public static boolean isTheSameDay(String openHHmm, String closeHHmm) {
        if (TextUtils.isEmpty(openHHmm) || TextUtils.isEmpty(closeHHmm)) {
            return true;
        }
        // Example: 09:00 and 22:00 give 1320 > 540, same day; 22:00 and 02:00 give 120 < 1320,
        // next day.
        return minutes(closeHHmm) > minutes(openHHmm);
    }

    private static int minutes(String hhmm) {
        String[] hm = hhmm.split(":");
        return Integer.parseInt(hm[0].trim()) * 60 + Integer.parseInt(hm[1].trim());
    }
}
