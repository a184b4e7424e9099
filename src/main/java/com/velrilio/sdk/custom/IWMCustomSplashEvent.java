/*
 * Splash callbacks from a network: a load result or a bid, then show, show error, click, skip and
 * close.
 */
package com.velrilio.sdk.custom;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.BidPrice;

/**
 * What a splash network reports to its adapter; SpecialActivity hears the same events.
 */
public interface IWMCustomSplashEvent {
    void callLoadSuccess();

    void callLoadBiddingSuccess(BidPrice bidPrice);

    void callLoadFail(WMAdapterError error);

    void callSplashAdShow();

    void callSplashAdShowError(WMAdapterError error);

    void callSplashAdClick();

    /**
     * A skip is reported apart from the close that may follow it.
     */
    void callSplashAdSkipped();

    void callSplashAdClosed();
}
