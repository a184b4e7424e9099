/*
 * Detaches a view from its ViewGroup parent; a null view, or one without such a parent, is left
 * alone.
 */
package com.velrilio.sdk.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {

    /**
     * Takes the view out of its parent, if it has one.
     */
    public static void removeChildFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
