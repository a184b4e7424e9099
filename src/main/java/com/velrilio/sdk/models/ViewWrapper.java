/*
 * Wraps a view so that an animator can read and write its layout width by property name.
 */
package com.velrilio.sdk.models;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a view a "width" property that an ObjectAnimator can drive through its layout params.
 */
public class ViewWrapper {

    private final View view;

    public ViewWrapper(View view) {
        this.view = view;
    }

    /**
     * Reads the layout params' width, which can be the negative MATCH_PARENT or WRAP_CONTENT value
     * rather than pixels; it throws if the view has no layout params yet.
     */
    public int getWidth() {
        return view.getLayoutParams().width;
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        // Setting the params again makes the view request a new layout; changing the field alone
        // would not resize it on screen.
        view.setLayoutParams(params);
    }
}
