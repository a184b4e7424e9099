/*
 * Stand-in for the splash ad SDK (an ad service, not rebuilt here): just what the app calls.
 */
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    private static String appId;
    private static String appKey;
    private static boolean networkLogDebug;

    /**
     * The stub only stores the ids and ignores the context, while the real SDK's init starts the
     * SDK itself.
     */
    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static boolean isNetworkLogDebug() {
        return networkLogDebug;
    }
}
