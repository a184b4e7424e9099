/*
 * Callbacks that every ad kind shares: each names the reporting adapter and the strategy it ran,
 * then the error or the bid.
 */
package com.velrilio.sdk.base;

import com.velrilio.sdk.custom.WMAdBaseAdapter;
import com.velrilio.sdk.strategy.AdStrategy;

/**
 * What an adapter reports to the SDK. WMAdConnector and WMAdNativeConnector add the events of
 * their ad kinds.
 */
public interface WMAdBaseConnector {
    void adapterDidFailToLoadAd(WMAdBaseAdapter adapter, AdStrategy strategy, WMAdapterError error);

    /**
     * The bid price arrives as text, not as a number.
     */
    void adapterDidLoadBiddingPriceSuccess(WMAdBaseAdapter adapter, AdStrategy strategy, String price);

    void adapterDidFailToPlayingAd(WMAdBaseAdapter adapter, AdStrategy strategy, WMAdapterError error);
}
