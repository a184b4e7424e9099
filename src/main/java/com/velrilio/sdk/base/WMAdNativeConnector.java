/*
 * Native-ad callbacks: the load events hand over the whole list of ad data, while the show, click
 * and landing-page events name one item as a string.
 */
package com.velrilio.sdk.base;

import com.velrilio.sdk.custom.WMAdBaseAdapter;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.strategy.AdStrategy;

import java.util.List;

/**
 * Events of native ads. An item's events name it by its hash code as text.
 */
public interface WMAdNativeConnector extends WMAdBaseConnector {
    /**
     * Both the ready and the success events carry the list, so the receiver gets the items on
     * either one.
     */
    void adapterDidLoadNativeAdReady(WMAdBaseAdapter adapter, AdStrategy strategy, List<WMNativeAdData> list);

    void adapterDidLoadNativeAdSuccessAd(WMAdBaseAdapter adapter, AdStrategy strategy, List<WMNativeAdData> list);

    void adapterDidStartPlayingAd(WMAdBaseAdapter adapter, AdStrategy strategy, String item);

    void adapterDidAdClick(WMAdBaseAdapter adapter, AdStrategy strategy, String item);

    void adapterDidShowLangPageAd(WMAdBaseAdapter adapter, AdStrategy strategy, String item);
}
