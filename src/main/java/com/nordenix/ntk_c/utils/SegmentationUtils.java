/*
 * Splits a string into consecutive four-character chunks, keeps any shorter tail as the last
 * chunk, and joins the chunks with hyphens; for example "ABCDEFGHIJ" becomes "ABCD-EFGH-IJ".
 */
package com.nordenix.ntk_c.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SegmentationUtils {

    public static String getSegmentationResult(String originalStr) {
        String segmentationRespStr = "";

        List<String> segmentationList = new ArrayList<>();
        int remainingLength = originalStr.length();
        while (remainingLength >= 4) {
            segmentationList.add(originalStr.substring(0, 4));
            originalStr = originalStr.substring(4);
            remainingLength = originalStr.length();
        }

        if (remainingLength > 0) {
            segmentationList.add(originalStr);
        }

        // No chunk is ever empty, so the empty-result check is true only for the first item; an
        // empty input yields an empty result.
        for (String item : segmentationList) {
            if (TextUtils.isEmpty(segmentationRespStr)) {
                segmentationRespStr = item;
            } else {
                segmentationRespStr += "-" + item;
            }
        }
        return segmentationRespStr;
    }
}
