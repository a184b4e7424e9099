/*
 * Builds a native ad's view in two steps: createView makes a view for the pattern type, then
 * renderAdView fills it from the ad data.
 */
package com.velrilio.sdk.natives;

import android.content.Context;
import android.view.View;

/**
 * Builds and fills the view that a network's ad data shows in a {@link WMNativeAdContainer}.
 */
public interface WMNativeAdRender {

    /**
     * The adPatternType from WMNativeAdData lets image ads and video ads get different layouts.
     */
    View createView(Context context, int adPatternType);

    void renderAdView(View view, WMNativeAdData nativeAdData);
}
