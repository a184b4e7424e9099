/*
 * Bridges a custom banner network into the SDK: loadCustomAd passes the request's local options
 * and the strategy's server options to the subclass's loadAd. The subclass then reports back
 * through the call* methods, each of which logs and forwards to the WMAdConnector when one is
 * present. Load results are reported against the inherited adStrategy. Show, show-error, click and
 * close events use the strategy from the latest updateAdStrategy call. Once callLoadBiddingSuccess
 * sets the shared bidding flag, later load success and failure stop short of their final connector
 * callbacks.
 */
package com.velrilio.sdk.custom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.strategy.AdStrategy;

import java.util.Map;

public abstract class WMCustomBannerAdapter extends WMAdBaseAdapter implements IWMCustomBannerEvent {

    private static final String TAG = "WMCustomBannerAdapter";
    /**
     * Set only by updateAdStrategy; while it is null, the display callbacks fall back to
     * adStrategy.
     */
    private AdStrategy currentStrategy;


    @Override
    public final void loadCustomAd(Context context, ViewGroup parentView, WindMillAdRequest adRequest, AdStrategy strategy) {
        SigmobLog.i(TAG + "-----loadCustomAd---" + strategy.getAdnName() + ":" + strategy.getPlacementId());
        loadAd(context, adRequest.getOptions(), strategy.getServerOptions());
    }

    @Override
    public final void showCustomAd(Activity activity, ViewGroup container, AdStrategy strategy) {
    }


    @Override
    public abstract View getBannerView();


    public abstract void loadAd(Context context, Map<String, Object> localOptions, Map<String, Object> serverOptions);

    @Override
    public final void callLoadSuccess() {
        SigmobLog.i(TAG + "---callLoadSuccess()");
        readyTime = System.currentTimeMillis();
        loaded = true;
        WMAdConnector connector = getAdConnector();
        if (connector != null) {
            connector.adapterDidLoadAdReady(this, adStrategy);
        }
        // With bidding set, the price already reported by callLoadBiddingSuccess stands in for the
        // success callback, so only adapterDidLoadAdReady reaches the connector.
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
        // Only bidding type 1 records the price; any other type returns here, so bidding stays
        // false and the normal success callback still fires.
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
        // The third field is the adapter's hashCode followed by the current time in milliseconds,
        // e.g. 42 and 1000 give "421000"; the other fields are empty, null or zero.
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
        // failOnBidLoad is recorded even when bidding suppresses the failure callback.
        failOnBidLoad = true;
        if (bidding) {
            return;
        }
        WMAdConnector connector = getAdConnector();
        if (connector != null) {
            connector.adapterDidFailToLoadAd(this, adStrategy, error);
        }
    }



    @Override
    public final void updateAdStrategy(AdStrategy adStrategy) {
        super.updateAdStrategy(adStrategy);
        // After the base update, the same object is kept so that the display callbacks can reach
        // it through getCurrentStrategy.
        currentStrategy = adStrategy;
    }

    @Override
    public final void callBannerAdShow() {
        SigmobLog.i(TAG + " callBannerAdShow()");

        Map<String, Object> networkOptions = getNetworkOption();
        // Network options, when present, are merged into the strategy before the connector hears
        // that the banner started showing.
        if (null != networkOptions)
            getCurrentStrategy().putNetworkOptions(networkOptions);

        WMAdConnector connector = getAdConnector();
        if (connector != null) {
            connector.adapterDidStartPlayingAd(this, getCurrentStrategy());
        }
    }

    @Override
    public final void callBannerAdShowError(WMAdapterError error) {
        SigmobLog.i(TAG + " callBannerAdShowError()");
        WMAdConnector connector = getAdConnector();
        if (connector != null) {
            connector.adapterDidFailToPlayingAd(this, getCurrentStrategy(), error);
        }
    }

    @Override
    public final void callBannerAdClick() {
        SigmobLog.i(TAG + " callBannerAdClick()");
        WMAdConnector connector = getAdConnector();
        if (connector != null) {
            connector.adapterDidAdClick(this, getCurrentStrategy());
        }
    }

    @Override
    public final void callBannerAdClosed() {
        SigmobLog.i(TAG + " callBannerAdClosed()");
        WMAdConnector connector = getAdConnector();
        if (connector != null) {
            connector.adapterDidCloseAd(this, getCurrentStrategy());
        }
    }

    // Prefer the strategy last passed to updateAdStrategy, falling back to the loaded one
    private AdStrategy getCurrentStrategy() {
        if (null != currentStrategy) return currentStrategy;
        return adStrategy;
    }

}
