/*
 * Debug, info and error logging that drops every line while the static isEnableLog flag is off;
 * the forms that take one argument use the WindMill tag.
 */
package com.velrilio.sdk.base;

import android.util.Log;

/**
 * The SDK's log, written to the Android log while isEnableLog is set.
 */
public class WMLogUtil {
    public static final String TAG = "WindMill";
    /**
     * Public and mutable, so any caller can silence all three levels at once; it is not volatile,
     * so another thread may see a change late.
     */
    public static boolean isEnableLog = true;

    public static void d(String message) {
        d(TAG, message);
    }

    public static void d(String tag, String message) {
        if (isEnableLog) {
            Log.d(tag, message);
        }
    }

    public static void i(String message) {
        i(TAG, message);
    }

    public static void i(String tag, String message) {
        if (isEnableLog) {
            Log.i(tag, message);
        }
    }

    /**
     * Unlike d and i, error has no form that takes a tag.
     */
    public static void e(String message) {
        if (isEnableLog) {
            Log.e(TAG, message);
        }
    }
}
