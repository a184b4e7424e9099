/*
 * Passes on the context that XMApplication stores, which is null before that class's onCreate
 * runs.
 */
package com.brireren.sdk.utils;

import android.content.Context;

import com.brireren.sdk.XMApplication;

public class AppUtils {

    public static Context getContext() {
        return XMApplication.getContext();
    }
}
