/*
 * Bridges a custom interstitial or video network into the SDK. loadCustomAd resets per-load flags
 * and hands the options to the subclass's loadAd, and showCustomAd passes the strategy's local and
 * server options to showAd. The subclass reports events through the call* methods, which forward
 * to the WMAdConnector when one is present; every event uses the inherited adStrategy. Within one
 * load, three flags limit what is reported: a load failure and a close go out at most once each,
 * and an automatic reward on click or close is granted at most once. Once callLoadBiddingSuccess
 * sets bidding, load success and failure stop short of their final callbacks.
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
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.strategy.AdStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * windmill custom interstitial adapter class
 */
public abstract class WMCustomInterstitialAdapter extends WMAdBaseAdapter implements IWMCustomVideoEvent {
    private static final String TAG = "WMCustomInterstitialAdapter";

    /**
     * Set once the close has been handled; exposed through getCloseToOut.
     */
    private boolean closeNotified = false;
    /**
     * Guards callLoadFail so that adapterDidFailToLoadAd fires at most once per load.
     */
    private Boolean loadFailNotified = false;
    /**
     * Shared by the click and close paths so the automatic reward is sent once; it is set only
     * when a connector actually received the reward.
     */
    private boolean rewardGranted = false;

    @Override
    public final void loadCustomAd(Context context, ViewGroup container, WindMillAdRequest adProperty, AdStrategy strategy) {
        SigmobLog.i(TAG + "---loadCustomAd--" + strategy.getAdnName() + ":" + strategy.getPlacementId());
        // Resetting here lets a reused adapter report close, failure and reward again for the new
        // load.
        closeNotified = false;
        loadFailNotified = false;
        rewardGranted = false;
        loadAd(context, adProperty.getOptions(), strategy.getServerOptions());
    }

    @Override
    public final void showCustomAd(Activity activity, ViewGroup container, AdStrategy strategy) {
        SigmobLog.i(TAG + "----showInnerAd--" + strategy.getAdnName() + ":" + strategy.getPlacementId());
        showAd(activity, strategy.getLocalOptions(), strategy.getServerOptions());
    }



    /**
     * 播放视频广告
     */
    abstract public void showAd(Activity activity, HashMap<String, String> localOptions, Map<String, Object> serverOptions);

    /**
     * 加载视频广告
     */
    abstract public void loadAd(Context context, Map<String, Object> localOptions, Map<String, Object> serverOptions);


    @Override
    public final void callLoadSuccess() {
        SigmobLog.i(TAG + "---callLoadSuccess()");
        readyTime = System.currentTimeMillis();
        loaded = true;
        // Channel info is attached before the connector hears of the load. The flag says whether
        // the channel id is in channelIds.
        adStrategy.setChannelObject(getChannelObject(), AdStrategy.channelIds.contains(adStrategy.getChannelId()));
        WMAdConnector connector = getAdConnector();
        if (connector != null) {
            connector.adapterDidLoadAdReady(this, adStrategy);
        }
        // With bidding set, only the ready callback fires; the bid price already reported stands
        // in for the success callback.
        if (bidding) {
            return;
        }
        if (connector != null) {
            connector.adapterDidLoadAdSuccessAd(this, adStrategy);
        }
    }

    @Override
    public final void callLoadBiddingSuccess(BidPrice bidPrice) {
        SigmobLog.i(TAG + "---callLoadBiddingSuccess " + bidPrice.getPrice());
        // Only bidding type 1 records the price; other types return here, so bidding stays false.
        if (getBiddingType() != 1) {
            return;
        }
        readyTime = System.currentTimeMillis();
        bidding = true;
        adStrategy.setPrice(bidPrice.getPrice());
        adStrategy.setBidPrice(bidPrice.getPrice());

        adStrategy.isPdb = bidPrice.is_pdb;
        adStrategy.pdbPriority = bidPrice.pdb_priority;
        adStrategy.setPecpm(bidPrice.pecpm);
        // A currency already on the strategy is kept; the bid's currency only fills an empty one.
        if (TextUtils.isEmpty(adStrategy.getCurrency()) && !TextUtils.isEmpty(bidPrice.getCurrency())) {
            adStrategy.setCurrency(bidPrice.getCurrency());
        }

        // The third field joins the adapter's hashCode and the current time in milliseconds, e.g.
        // 42 and 1000 give "421000".
        AdStrategy.BidErrorInfo bidErrorInfo = new AdStrategy.BidErrorInfo("", "",
                hashCode() + "" + System.currentTimeMillis(), "", null, 0, null);
        adStrategy.setBidErrorInfo(bidErrorInfo);
        WMAdConnector connector = getAdConnector();
        if (connector != null) {
            connector.adapterDidLoadBiddingPriceSuccess(this, adStrategy, bidPrice.getPrice());
        }

    }

    @Override
    public final void callLoadFail(WMAdapterError error) {
        SigmobLog.i(TAG + "---callLoadFail()");
        // failOnBidLoad is set before both early exits, so it is recorded even when no callback is
        // sent.
        failOnBidLoad = true;
        if (bidding) {
            return;
        }
        if (!loadFailNotified) {
            WMAdConnector connector = getAdConnector();
            if (connector != null) {
                connector.adapterDidFailToLoadAd(this, adStrategy, error);
            }
            loadFailNotified = true;
        }
    }

    @Override
    public final void callVideoAdPlayError(WMAdapterError error) {
        SigmobLog.i(TAG + "---callVideoAdPlayError()");
        WMAdConnector connector = getAdConnector();
        if (connector != null) {
            connector.adapterDidFailToPlayingAd(this, adStrategy, error);
        }
    }

    @Override
    public final void updateAdStrategy(AdStrategy adStrategy) {
        super.updateAdStrategy(adStrategy);
    }

    @Override
    public final void callVideoAdShow() {
        SigmobLog.i(TAG + "---callVideoAdShow()");
        Map<String, Object> networkOptions = getNetworkOption();
        if (null != networkOptions)
            adStrategy.putNetworkOptions(networkOptions);
        // Channel info is refreshed at show time as well, after the network options are merged, so
        // the start-playing callback sees both.
        adStrategy.setChannelObject(getChannelObject(), AdStrategy.channelIds.contains(adStrategy.getChannelId()));
        WMAdConnector connector = getAdConnector();
        if (connector != null) {
            connector.adapterDidStartPlayingAd(this, adStrategy);
        }
    }

    @Override
    public final void callVideoAdClick() {
        SigmobLog.i(TAG + "---callVideoAdClick()");
        WMAdConnector connector = getAdConnector();
        if (connector != null) {
            connector.adapterDidAdClick(this, adStrategy);
        }
        // Reward type 2 grants the reward on the first click. For example, a rewarded model (ad
        // model 1) clicked twice sends one adapterDidRewardAd. With no connector the flag stays
        // false, so a later click or close can still grant it.
        if (isRewardAdModel() && getRewardType() == 2 && !rewardGranted) {
            if (connector != null) {
                rewardGranted = true;
                connector.adapterDidRewardAd(this, adStrategy, true);
            }
        }
    }

    @Override
    public void callVideoAdClickDownload() {
        SigmobLog.i(TAG + "---callVideoAdClick()");
        WMAdConnector connector = getAdConnector();
        if (connector != null) {
            connector.adapterDidAdClickDownload(this, adStrategy);
        }
    }

    @Override
    public final void callVideoAdClosed() {
        SigmobLog.i(TAG + "---callVideoAdClosed()");
        // A close is reported once. A type-1 reward is sent first, so the connector sees the
        // reward before the close.
        if (!closeNotified) {
            WMAdConnector connector = getAdConnector();
            if (isRewardAdModel() && getRewardType() == 1 && !rewardGranted) {
                if (connector != null) {
                    rewardGranted = true;
                    connector.adapterDidRewardAd(this, adStrategy, true);
                }
            }
            if (connector != null) {
                connector.adapterDidCloseAd(this, adStrategy);
            }
            // Set even when no connector was present, so any later close call stays silent.
            closeNotified = true;
        }

    }

    @Override
    public final void callVideoAdPlayComplete() {
        SigmobLog.i(TAG + "---callVideoAdPlayComplete()");
        WMAdConnector connector = getAdConnector();
        if (connector != null) {
            connector.adapterDidPlayEndAd(this, adStrategy);
        }
    }


    /**
     * Passes bVerify through as is; it neither checks nor sets rewardGranted, so it is independent
     * of the click and close rewards.
     */
    @Override
    public final void callVideoAdReward(boolean bVerify) {
        SigmobLog.i(TAG + "---callVideoAdReward " + bVerify);
        WMAdConnector connector = getAdConnector();
        if (connector != null) {
            connector.adapterDidRewardAd(this, adStrategy, bVerify);
        }
    }

    @Override
    public final void callVideoAdSkipped() {
        SigmobLog.i(TAG + "---callVideoAdSkipped()");
        WMAdConnector connector = getAdConnector();
        if (connector != null) {
            connector.adapterDidSkipAd(this, adStrategy);
        }
    }

    public boolean getCloseToOut() {
        return closeNotified;
    }

    // Rewards on click/close are only granted when the ad model is 1
    private boolean isRewardAdModel() {
        // Any exception from the strategy is caught and treated as not rewarded.
        try {
            if (null != adStrategy) {
                if (adStrategy.getAdModel() == 1) return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns the server option "subType" parsed by WMBidUtil.parseInt. It returns -1 when the
     * strategy, its server options or that key is missing, or when an exception occurs.
     */
    public final int getInterstitialAdType() {

        try {

            if (null != adStrategy && null != adStrategy.getServerOptions()) {
                Object subType = adStrategy.getServerOptions().get("subType");
                if (null != subType) return WMBidUtil.parseInt(subType);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;

    }

}
