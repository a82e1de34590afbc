/*
 * Reads and writes one SharedPreferences file through the application context, choosing the typed
 * setter from the runtime type of the value.
 */
package com.nordenix.common.commonutils;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordenix.merchant.app.MyApplication;

/**
 * SharedPreferences存取（使用Application的Context）
 */
public class SPutil {

    private static final String SP_NAME = "sp_config";

    private SPutil() {
    }

    private static SharedPreferences getSp() {
        // Looked up on every call, so the application context must already be available when any
        // method runs.
        return MyApplication.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    /**
     * 按值的类型保存
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        // Types not matched below, such as Double, and null are stored as String.valueOf text, so
        // null becomes "null".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply() writes to disk asynchronously.
        editor.apply();
    }
}
