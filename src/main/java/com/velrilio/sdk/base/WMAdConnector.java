/*
 * Callbacks for reward, interstitial, banner and splash ads, from load through show, click, end,
 * skip, reward and close.
 */
package com.velrilio.sdk.base;

import com.velrilio.sdk.custom.WMAdBaseAdapter;
import com.velrilio.sdk.strategy.AdStrategy;

/**
 * Events of reward, interstitial, banner and splash ads.
 */
public interface WMAdConnector extends WMAdBaseConnector {
    void adapterDidLoadAdReady(WMAdBaseAdapter adapter, AdStrategy strategy);

    void adapterDidLoadAdSuccessAd(WMAdBaseAdapter adapter, AdStrategy strategy);

    void adapterDidStartPlayingAd(WMAdBaseAdapter adapter, AdStrategy strategy);

    void adapterDidAdClick(WMAdBaseAdapter adapter, AdStrategy strategy);

    /**
     * A download click is reported separately from a plain click.
     */
    void adapterDidAdClickDownload(WMAdBaseAdapter adapter, AdStrategy strategy);

    void adapterDidPlayEndAd(WMAdBaseAdapter adapter, AdStrategy strategy);

    void adapterDidSkipAd(WMAdBaseAdapter adapter, AdStrategy strategy);

    /**
     * verify travels with the reward event as a plain flag; the connector decides what to do with
     * it.
     */
    void adapterDidRewardAd(WMAdBaseAdapter adapter, AdStrategy strategy, boolean verify);

    void adapterDidCloseAd(WMAdBaseAdapter adapter, AdStrategy strategy);
}
