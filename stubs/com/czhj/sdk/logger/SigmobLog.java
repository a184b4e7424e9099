/*
 * Stand-in for the ad SDK maker's logger (not served): the two levels the SDK code calls, written
 * to the Android log.
 */
package com.czhj.sdk.logger;

import android.util.Log;

public class SigmobLog {
    private static final String TAG = "SDK";

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
