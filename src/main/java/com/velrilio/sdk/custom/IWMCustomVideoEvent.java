/*
 * Reward and interstitial callbacks from a network, from load or bid through show, click, download
 * click, play completion, reward, skip and close.
 */
package com.velrilio.sdk.custom;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.BidPrice;

/**
 * What a reward or interstitial network reports to its adapter.
 */
public interface IWMCustomVideoEvent {
    void callLoadSuccess();

    void callLoadBiddingSuccess(BidPrice bidPrice);

    void callLoadFail(WMAdapterError error);

    void callVideoAdShow();

    void callVideoAdPlayError(WMAdapterError error);

    void callVideoAdClick();

    void callVideoAdClickDownload();

    void callVideoAdPlayComplete();

    /**
     * verify is passed on as the network reports it.
     */
    void callVideoAdReward(boolean verify);

    void callVideoAdSkipped();

    void callVideoAdClosed();
}
