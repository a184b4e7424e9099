/*
 * Base class for reward-video adapters of custom ad networks. The SDK starts a load with
 * loadCustomAd and a show with showCustomAd, which pass request and server options to the
 * subclass's abstract loadAd and showAd. The subclass reports each outcome by calling the final
 * call* methods, which forward it to the WMAdConnector from getAdConnector when one exists. State
 * such as loaded, readyTime, bidding, failOnBidLoad and adStrategy is inherited and shared with
 * the base adapter. In bidding mode a later load success reports readiness only, and a load
 * failure is not forwarded.
 */
package com.velrilio.sdk.custom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.strategy.AdStrategy;

import java.util.HashMap;
import java.util.Map;

public abstract class WMCustomRewardAdapter extends WMAdBaseAdapter implements IWMCustomVideoEvent {

    /**
     * Prefix for every log line in this class; it is static, so all instances share it.
     */
    protected static String logTag = "WMCustomRewardAdapter";
    /**
     * Keeps adapterDidCloseAd to at most one call per load; loadCustomAd clears it.
     */
    private boolean closeNotified = false;
    /**
     * Keeps adapterDidFailToLoadAd to at most one call per load; loadCustomAd clears it.
     */
    private Boolean loadFailNotified = false;

    abstract public void loadAd(Context context, Map<String, Object> requestInfo, Map<String, Object> adUnitData);

    abstract public void showAd(Activity activity, HashMap<String, String> previewInfo, Map<String, Object> adUnitData);

    /**
     * call load ad v--SDK->adapter
     */
    @Override
    public final void loadCustomAd(Context context, ViewGroup vg, WindMillAdRequest windMillAdRequest, AdStrategy adStrategy) {
        SigmobLog.i(logTag + "-----loadCustomAd---" + adStrategy.getAdnName() + ":" + adStrategy.getPlacementId());
        // Both guards are cleared before loadAd runs, so a reused adapter can report close and
        // failure again, even if the subclass calls back at once from inside loadAd.
        closeNotified = false;
        loadFailNotified = false;
        // Request options come from the WindMillAdRequest and unit configuration from the
        // strategy's server options.
        this.loadAd(context, windMillAdRequest.getOptions(), adStrategy.getServerOptions());
    }

    /**
     * call show ad v--SDK->adapter
     */
    @Override
    public final void showCustomAd(Activity activity, ViewGroup vg, AdStrategy adStrategy) {
        SigmobLog.i(logTag + "----showCustomAd--" + adStrategy.getAdnName() + ":" + adStrategy.getPlacementId());
        // The strategy's local options are passed to the subclass as its preview info.
        this.showAd(activity, adStrategy.getLocalOptions(), adStrategy.getServerOptions());
    }

    /**
     * call load ad success v-- adapter->SDK
     */
    @Override
    public final void callLoadSuccess() {
        SigmobLog.i(logTag + "---callLoadSuccess()");
        loaded = true;
        readyTime = System.currentTimeMillis();
        // Stores the network's channel object; the flag tells whether this strategy's channel id
        // is in the shared channelIds set.
        adStrategy.setChannelObject(getChannelObject(), AdStrategy.channelIds.contains(adStrategy.getChannelId()));
        WMAdConnector adConnector = getAdConnector();
        if (adConnector != null) {
            // Readiness is reported in both bidding and non-bidding loads.
            adConnector.adapterDidLoadAdReady(this, adStrategy);
        }
        // After callLoadBiddingSuccess has set bidding, the flow stops at readiness and success is
        // not reported.
        if (bidding) {
            return;
        }
        if (adConnector != null) {
            adConnector.adapterDidLoadAdSuccessAd(this, adStrategy);
        }
    }

    /**
     * call load ad for bidding v-- adapter->SDK
     */
    @Override
    public final void callLoadBiddingSuccess(BidPrice price) {
        SigmobLog.i(logTag + "---callLoadBiddingSuccess " + price.getPrice());
        // Only bidding type 1 uses the price; for any other type the call changes nothing and
        // reports nothing.
        if (getBiddingType() == 1) {
            bidding = true;
            readyTime = System.currentTimeMillis();
            adStrategy.setPrice(price.getPrice());
            adStrategy.setPecpm(price.pecpm);
            adStrategy.setBidPrice(price.getPrice());
            adStrategy.isPdb = price.is_pdb;
            adStrategy.pdbPriority = price.pdb_priority;
            // A currency already on the strategy is kept; the bid's currency only fills an empty
            // one.
            if (TextUtils.isEmpty(adStrategy.getCurrency()) && !TextUtils.isEmpty(price.getCurrency())) {
                adStrategy.setCurrency(price.getCurrency());
            }
            // The id joins hashCode and the current time as text, so hashCode 12345 at time 1000
            // gives "123451000".
            AdStrategy.BidErrorInfo bidErrorInfo = new AdStrategy.BidErrorInfo("", "", String.valueOf(hashCode()) + System.currentTimeMillis(), "", null, 0, null);
            adStrategy.setBidErrorInfo(bidErrorInfo);
            WMAdConnector adConnector = getAdConnector();
            if (adConnector != null) {
                adConnector.adapterDidLoadBiddingPriceSuccess(this, adStrategy, price.getPrice());
            }
        }
    }

    /**
     * call load ad fail v-- adapter->SDK
     */
    @Override
    public final void callLoadFail(WMAdapterError error) {
        SigmobLog.i(logTag + "---callLoadFail()");
        // The flag is set even for a bidding load, before the early return.
        failOnBidLoad = true;
        if (bidding) {
            return;
        }
        // Later failures in the same load are dropped, so the connector sees the first error only.
        if (!loadFailNotified) {
            WMAdConnector adConnector = getAdConnector();
            if (adConnector != null) {
                adConnector.adapterDidFailToLoadAd(this, adStrategy, error);
            }
            loadFailNotified = true;
        }
    }

    /**
     * call show ad fail v-- adapter->SDK
     */
    @Override
    public final void callVideoAdPlayError(WMAdapterError error) {
        SigmobLog.i(logTag + "---callVideoAdPlayError()");
        WMAdConnector adConnector = getAdConnector();
        if (adConnector != null) {
            adConnector.adapterDidFailToPlayingAd(this, adStrategy, error);
        }
    }

    /**
     * update AdStrategy
     */
    @Override
    public final void updateAdStrategy(AdStrategy updateAdStrategy) {
        // Declared final only to stop subclasses replacing the base update.
        super.updateAdStrategy(updateAdStrategy);
    }

    /**
     * call show ad success v-- adapter->SDK
     */
    @Override
    public final void callVideoAdShow() {
        SigmobLog.i(logTag + "---callVideoAdShow()");

        // Network options are merged into the strategy before the start of play is reported, so
        // the connector sees them.
        Map<String, Object> networkOption = getNetworkOption();
        if (networkOption != null) {
            adStrategy.putNetworkOptions(networkOption);
        }
        adStrategy.setChannelObject(getChannelObject(), AdStrategy.channelIds.contains(adStrategy.getChannelId()));
        WMAdConnector adConnector = getAdConnector();
        if (adConnector != null) {
            adConnector.adapterDidStartPlayingAd(this, adStrategy);
        }
    }

    /**
     * call ad click v-- adapter->SDK
     */
    @Override
    public final void callVideoAdClick() {
        SigmobLog.i(logTag + "---callVideoAdClick()");
        WMAdConnector adConnector = getAdConnector();
        if (adConnector != null) {
            adConnector.adapterDidAdClick(this, adStrategy);
        }

    }

    /**
     * call ad click download v-- adapter->SDK
     */
    @Override
    public void callVideoAdClickDownload() {
        SigmobLog.i(logTag + "---callVideoAdClickDownload()");
        WMAdConnector adConnector = getAdConnector();
        if (adConnector != null) {
            adConnector.adapterDidAdClickDownload(this, adStrategy);
        }

    }

    /**
     * call ad close v-- adapter->SDK
     */
    @Override
    public final void callVideoAdClosed() {
        SigmobLog.i(logTag + "---callVideoAdClosed()");
        // Repeated close callbacks, such as one from the ad and one from the activity, report only
        // once.
        if (!closeNotified) {
            WMAdConnector adConnector = getAdConnector();
            if (adConnector != null) {
                adConnector.adapterDidCloseAd(this, adStrategy);

            }
            closeNotified = true;
        }
    }

    /**
     * call play ad complete v-- adapter->SDK
     */
    @Override
    public final void callVideoAdPlayComplete() {
        SigmobLog.i(logTag + "---callVideoAdPlayComplete()");
        WMAdConnector adConnector = getAdConnector();
        if (adConnector != null) {
            adConnector.adapterDidPlayEndAd(this, adStrategy);
        }
    }

    /**
     * call reward v-- adapter->SDK
     */
    @Override
    public final void callVideoAdReward(boolean verify) {
        SigmobLog.i(logTag + "---callVideoAdReward()");
        WMAdConnector adConnector = getAdConnector();
        if (adConnector != null) {
            adConnector.adapterDidRewardAd(this, adStrategy, verify);
        }
    }

    /**
     * call reward v-- adapter->SDK
     */
    public final void callVideoAdRewardWithData(boolean verify, Map<String, Object> callbackData) {
        SigmobLog.i(logTag + "---callVideoAdRewardWithData()");
        WMAdConnector adConnector = getAdConnector();
        if (adConnector != null) {
            // Reward data is attached only when a connector exists and the data is non-null; a
            // null map leaves any earlier data on the strategy.
            if (callbackData != null) {
                adStrategy.setRewardData(callbackData);
            }
            adConnector.adapterDidRewardAd(this, adStrategy, verify);
        }
    }

    /**
     * call skip ad v-- adapter->SDK
     */
    @Override
    public final void callVideoAdSkipped() {
        SigmobLog.i(logTag + "---callVideoAdSkipped()");
        WMAdConnector adConnector = getAdConnector();
        if (adConnector != null) {
            adConnector.adapterDidSkipAd(this, adStrategy);
        }
    }
}
