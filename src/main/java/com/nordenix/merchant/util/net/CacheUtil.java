/*
 * Keeps the home banner list and the "show guide" flag in HawkUtil storage, passing
 * Integer.MAX_VALUE as the third argument. The getters swallow any exception and fall back to a
 * default: null for the banners, true for the guide flag.
 */
package com.nordenix.merchant.util.net;

import com.nordenix.common.commonutils.HawkUtil;
import com.nordenix.ntk_c.bean.RecommendBean;

import java.util.List;

public class CacheUtil {
    private CacheUtil() {
    }

    private static final String KEY_BANNER = "banner";

    public static void putBannerCache(List<RecommendBean._$1Bean> banners) {
        HawkUtil.put(KEY_BANNER, banners, Integer.MAX_VALUE);
    }

    public static List<RecommendBean._$1Bean> getBannerCache() {
        List<RecommendBean._$1Bean> banner = null;
        try {
            banner = (List<RecommendBean._$1Bean>) HawkUtil.get(KEY_BANNER);
        } catch (Exception ignored) {
        }
        return banner;
    }

    private static final String KEY_SHOULD_SHOW_GUIDE = "show_guide";

    public static boolean shouldShowGuide() {
        boolean showGuide = true;
        try {
            // If nothing is stored yet, unboxing a null into boolean throws, the exception is
            // swallowed, and true is returned until markGuideShown runs.
            showGuide = (boolean) HawkUtil.get(KEY_SHOULD_SHOW_GUIDE);
        } catch (Exception ignored) {
        }
        return showGuide;
    }

    public static void markGuideShown() {
        HawkUtil.put(KEY_SHOULD_SHOW_GUIDE, false, Integer.MAX_VALUE);
    }

    private static final String KEY_NEAR_RETAILER = "near_retailer";

}
