/*
 * Gives the screen's pixel width and height and converts dp to pixels, all from the context's
 * current display metrics.
 */
package com.velrilio.sdk.utils;

import android.content.Context;

/**
 * Screen sizes and dp conversion for the templates.
 */
public class UIUtils {

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative dp: 10 dp at
        // density 2.75 is 27.5, which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
