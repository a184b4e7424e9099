/*
 * Stand-in for the SDK maker's common library (not served): resource ids looked up by name.
 */
package com.czhj.sdk.common.utils;

import android.content.Context;

public class ResourceUtil {

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
