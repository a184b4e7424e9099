/*
 * Looks up the channel that packaging wrote into the APK, by passing a fixed entry name to
 * MetaConfig.
 */
package com.brireren.sdk.other;

import android.content.Context;

import com.brireren.sdk.config.MetaConfig;

public class JRTTSdkHelper {

    /** The META-INF entry that packaging writes the channel into, Base64-encoded. */
    private static final String CHANNEL_ENTRY = "channel";

    /**
     * The channel written into the APK; null when it has none.
     */
    public static String getChannelId(Context context) {
        // The context argument is not used, because MetaConfig is given only the entry name.
        return MetaConfig.getMetaConfig(CHANNEL_ENTRY);
    }
}
