package com.nordenix.common.commonutils;

import com.google.gson.Gson;

/**
 * Gson解析
 */
public class GsonUtil {

    /**
     * One Gson instance is shared by every call.
     */
    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    /**
     * Returns Gson's result for the given class.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
