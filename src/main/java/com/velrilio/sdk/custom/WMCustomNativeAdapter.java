/*
 * Bridges a custom native network into the SDK, where one load can yield a list of native ad
 * items. loadCustomAd clears the cached AdInfo and the failure flag before handing the options to
 * the subclass's loadAd. callLoadSuccess maps each new item to the strategy current at that
 * moment, and later per-item events look up that strategy through findStrategy, falling back to
 * the inherited adStrategy. Events go to a WMAdNativeConnector when one is present, and item
 * events are tagged with the item's hashCode. A reported bid price sets bidding, after which load
 * success and failure stop short of their final callbacks.
 */
package com.velrilio.sdk.custom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.base.WMAdNativeConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.strategy.AdStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class WMCustomNativeAdapter extends WMAdBaseAdapter implements IWMCustomNativeEvent {

    private static final String TAG = WMCustomNativeAdapter.class.getSimpleName();
    private Boolean loadFailNotified = false;
    private AdInfo adInfo;
    /**
     * Maps each native item to the strategy it loaded with, and the first strategy recorded for an
     * item is kept. Lookups depend on WMNativeAdData's equals and hashCode.
     */
    private Map<WMNativeAdData, AdStrategy> adStrategyMap = new HashMap<>();
    protected NativeAdResponseLoadListener loadListener;
    protected WMAdBaseAdapter baseAdapter;


    @Override
    public final void showCustomAd(Activity activity, ViewGroup container, AdStrategy adStrategy) {

    }

    @Override
    public final void loadCustomAd(Context context, ViewGroup parentView, WindMillAdRequest adProperty, AdStrategy strategy) {
        SigmobLog.i(TAG + "------------loadCustomAd------------" + strategy.getAdnName() + ":" + strategy.getPlacementId());
        // Clearing adInfo makes the deprecated getAdInFo rebuild it from whatever strategy is
        // current after this load.
        adInfo = null;
        loadFailNotified = false;
        loadAd(context, adProperty.getOptions(), strategy.getServerOptions());
    }


    @Override
    public abstract List<WMNativeAdData> getNativeAdDataList();


    abstract public void loadAd(Context context, Map<String, Object> localOptions, Map<String, Object> serverOptions);


    @Override
    public final void callLoadSuccess(List<WMNativeAdData> list) {
        SigmobLog.i(TAG + " callLoadSuccess()");
        loaded = true;
        readyTime = System.currentTimeMillis();
        try {
            // A null or empty list skips the mapping but still notifies the connector. An item
            // already in the map keeps its earlier strategy, e.g. the same item object returned by
            // two loads stays tied to the first.
            if (null != list && list.size() > 0) {

                for (int i = 0; i < list.size(); i++) {
                    WMNativeAdData wmNativeAdData = list.get(i);
                    if (null != wmNativeAdData && !adStrategyMap.containsKey(wmNativeAdData)) {
                        adStrategyMap.put(wmNativeAdData, adStrategy);
                    }
                }
            }
        } catch (Exception e) {
            // Errors while mapping are printed and do not stop the connector callbacks below.
            e.printStackTrace();
        }

        WMAdNativeConnector connector = getNativeConnector();
        if (connector != null) {
            connector.adapterDidLoadNativeAdReady(this, adStrategy, list);
        }
        // With bidding set, only the ready callback goes out.
        if (bidding) {
            return;
        }
        if (connector != null) {
            connector.adapterDidLoadNativeAdSuccessAd(this, adStrategy, list);
        }
    }

    @Override
    public final void callLoadBiddingSuccess(BidPrice bidPrice) {
        SigmobLog.i(TAG + " callLoadBiddingSuccess " + bidPrice.getPrice());
        // Only bidding type 1 records the price; other types return here, so bidding stays false.
        if (getBiddingType() != 1) {
            return;
        }
        readyTime = System.currentTimeMillis();
        bidding = true;

        adStrategy.setPrice(bidPrice.getPrice());
        adStrategy.setBidPrice(bidPrice.getPrice());
        adStrategy.setPecpm(bidPrice.pecpm);
        adStrategy.isPdb = bidPrice.is_pdb;
        adStrategy.pdbPriority = bidPrice.pdb_priority;
        // A currency already on the strategy is kept; the bid's currency only fills an empty one.
        if (TextUtils.isEmpty(adStrategy.getCurrency()) && !TextUtils.isEmpty(bidPrice.getCurrency())) {
            adStrategy.setCurrency(bidPrice.getCurrency());
        }
        // The third field joins the adapter's hashCode and the current time in milliseconds, e.g.
        // 42 and 1000 give "421000".
        AdStrategy.BidErrorInfo bidErrorInfo = new AdStrategy.BidErrorInfo("", "",
                hashCode() + "" + System.currentTimeMillis(), "", null, 0, null);
        adStrategy.setBidErrorInfo(bidErrorInfo);


        WMAdNativeConnector connector = getNativeConnector();
        if (connector != null) {
            connector.adapterDidLoadBiddingPriceSuccess(this, adStrategy, bidPrice.getPrice());
        }
    }

    @Override
    public final void callLoadFail(WMAdapterError error) {
        SigmobLog.i(TAG + " callLoadFail()");
        failOnBidLoad = true;
        if (bidding) {
            return;
        }
        // Only the first failure per load reaches the connector, while failOnBidLoad is set on
        // every call.
        if (!loadFailNotified) {
            WMAdNativeConnector connector = getNativeConnector();
            if (connector != null) {
                connector.adapterDidFailToLoadAd(this, adStrategy, error);
            }
            loadFailNotified = true;
        }

    }


    @Override
    public final void updateAdStrategy(AdStrategy adStrategy) {

        try {
            // The base update and the AdInfo rebuild share one try block, so if the base update
            // throws, adInfo keeps its previous value.
            super.updateAdStrategy(adStrategy);
            adInfo = new AdInfo(adStrategy);
            adInfo.fillData(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callNativeAdShow(WMNativeAdData data) {
        SigmobLog.i(TAG + "---callNativeAdShow()");
        WMAdNativeConnector connector = getNativeConnector();
        if (connector != null) {
            // The connector identifies the item by its hashCode as a string, or null without data.
            connector.adapterDidStartPlayingAd(this, findStrategy(data), data != null ? String.valueOf(data.hashCode()) : null);
        }
    }

    @Override
    public final void callNativeAdShowError(WMNativeAdData data, WMAdapterError error) {
        SigmobLog.i(TAG + " callNativeAdShowError()");
        WMAdNativeConnector connector = getNativeConnector();
        if (connector != null) {
            connector.adapterDidFailToPlayingAd(this, findStrategy(data), error);
        }
    }

    @Override
    public void callNativeAdClick(WMNativeAdData data) {
        WMAdNativeConnector connector = getNativeConnector();
        SigmobLog.i(TAG + " callNativeAdClick() " + (connector != null) + " " + (data != null));
        if (connector != null) {
            connector.adapterDidAdClick(this, findStrategy(data), data != null ? String.valueOf(data.hashCode()) : null);
        }
    }


    @Override
    public void callNativeAdLangPageShow(WMNativeAdData data) {
        SigmobLog.i(TAG + " callNativeAdLangPageShow()");
        WMAdNativeConnector connector = getNativeConnector();
        if (connector != null) {
            connector.adapterDidShowLangPageAd(this, findStrategy(data), data != null ? String.valueOf(data.hashCode()) : null);
        }
    }


    /**
     * Reuses the AdInfo built by updateAdStrategy. It is rebuilt here only after loadCustomAd
     * cleared it or after a build there failed.
     */
    @Deprecated
    public final AdInfo getAdInFo() {
        if (null == adInfo) {
            adInfo = new AdInfo(adStrategy);
            adInfo.fillData(adRequest);
        }
        return adInfo;
    }

    public final AdInfo getAdInFo(WMNativeAdData data) {
        // Built anew for each call from the strategy that the data loaded with.
        AdInfo dataAdInfo = new AdInfo(findStrategy(data));
        dataAdInfo.fillData(adRequest);
        return dataAdInfo;
    }

    /**
     * Defaults to one ad when there is no request.
     */
    public final int getAdCount() {
        if (adRequest != null) {
            return adRequest.getAdCount();
        }
        return 1;
    }

    /**
     * Parses the server option "templateType". A missing key passes null to WMBidUtil.parseInt,
     * and -1 comes back only when the strategy or its options are missing or an exception occurs.
     */
    public final int getNativeAdType() {
        try {
            if (null != adStrategy && null != adStrategy.getServerOptions()) {
                return WMBidUtil.parseInt(adStrategy.getServerOptions().get("templateType"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;

    }

    /**
     * Reads "subType" the same way getNativeAdType reads "templateType".
     */
    public final int getNativeType() {
        try {
            if (null != adStrategy && null != adStrategy.getServerOptions()) {
                return WMBidUtil.parseInt(adStrategy.getServerOptions().get("subType"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    private AdStrategy findStrategy(WMNativeAdData data) {
        // A null item, an empty map or an unmapped item all fall back to adStrategy, e.g. an item
        // from a load whose mapping threw.
        if (null != data && adStrategyMap.size() > 0) {
            AdStrategy strategy = adStrategyMap.get(data);
            if (null != strategy) {
                return strategy;
            }
        }
        return adStrategy;
    }


    /**
     * The listener and the adapter set here are held in protected fields for subclasses to use.
     */
    public void setLoadNativeAdResponseLoadListener(NativeAdResponseLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setAdapter(WMAdBaseAdapter baseAdapter) {
        this.baseAdapter = baseAdapter;
    }


}
