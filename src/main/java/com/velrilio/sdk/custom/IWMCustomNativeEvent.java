/*
 * Callbacks that a native network fires into its adapter; load success hands over all items at
 * once, and each later event names the item it concerns.
 */
package com.velrilio.sdk.custom;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;

/**
 * What a native network reports to its adapter, per ad item.
 */
public interface IWMCustomNativeEvent {
    void callLoadSuccess(List<WMNativeAdData> list);

    void callLoadBiddingSuccess(BidPrice bidPrice);

    void callLoadFail(WMAdapterError error);

    void callNativeAdShow(WMNativeAdData data);

    /**
     * The failing item travels with the error, so the failure is tied to one ad and not to the
     * whole load.
     */
    void callNativeAdShowError(WMNativeAdData data, WMAdapterError error);

    void callNativeAdClick(WMNativeAdData data);

    void callNativeAdLangPageShow(WMNativeAdData data);
}
