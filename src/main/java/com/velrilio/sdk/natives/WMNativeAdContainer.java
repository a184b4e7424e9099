/*
 * A FrameLayout subtype that marks the container given to connectAdToView; it adds no behaviour of
 * its own.
 */
package com.velrilio.sdk.natives;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container that a network's ad data connects its ad view to.
 */
public class WMNativeAdContainer extends FrameLayout {

    public WMNativeAdContainer(Context context) {
        super(context);
    }
}
