/*
 * Callbacks that a banner network fires into its adapter: a load result or a bid, then show, show
 * error, click and close.
 */
package com.velrilio.sdk.custom;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.BidPrice;

/**
 * What a banner network reports to its adapter.
 */
public interface IWMCustomBannerEvent {
    void callLoadSuccess();

    void callLoadBiddingSuccess(BidPrice bidPrice);

    void callLoadFail(WMAdapterError error);

    void callBannerAdShow();

    void callBannerAdShowError(WMAdapterError error);

    void callBannerAdClick();

    void callBannerAdClosed();
}
