/*
 * Base for ad-network adapters: it holds the current AdStrategy and request, starts the network's
 * init through a shared WMCustomAdapterProxy, and sends bidding and loading either to the proxy or
 * to the subclass hooks loadCustomAd and showCustomAd. Failures go back through the connector
 * given in initWithAdConnector. Load paths act at once when the proxy reports INIT_SUCCESS, wait
 * on an init listener keyed by this adapter while it is INITIALIZING, and report a load failure
 * otherwise. The flags bidding, loaded and failOnBidLoad and readyTime are cleared by resetState
 * before a fresh load, after every show and on destroy. That lets a bid-phase result be reused
 * once and not leak into the next round.
 */
package com.velrilio.sdk.custom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdBaseConnector;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdNativeConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.models.BidInfo;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.models.ChannelConfig;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.point.PointEntityWind;
import com.velrilio.sdk.splash.IWMSplashEyeAd;
import com.velrilio.sdk.strategy.AdStrategy;
import com.velrilio.sdk.strategy.ChannelConfigManager;
import com.velrilio.sdk.strategy.StrategyCache;
import com.velrilio.sdk.utils.ActivityLifecycle;
import com.velrilio.sdk.utils.PointTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class WMAdBaseAdapter implements ActivityLifecycle.Listener {
    private static final String TAG = "WMAdBaseAdapter";
    /**
     * Read by loadAdWithStrategy: when set for a bid-load strategy, the normal load reuses the
     * bid-phase outcome instead of calling loadCustomAd.
     */
    boolean bidding = false;
    /**
     * With bidding set, a later load reports success at once; isLoadSuccess also needs it together
     * with isReady.
     */
    boolean loaded = false;
    /**
     * With bidding set and loaded false, the later load reports a failure at once instead of
     * returning silently.
     */
    boolean failOnBidLoad = false;
    AdStrategy adStrategy;
    WindMillAdRequest adRequest;

    /**
     * Returned by getAdapterReadyTime; zeroed by resetState, so it is 0 after a show, a fresh load
     * or destroy.
     */
    long readyTime = 0;
    private WMAdBaseConnector connector;

    private WMCustomAdapterProxy adapterProxy;
    private Map<String, Object> extraOption;

    /**
     * Does nothing while no strategy has been set.
     */
    public void setGroEcpm(String ecpm) {
        if (adStrategy != null) {
            WMLogUtil.i("-----GroEcpm: set " + ecpm);
            adStrategy.setGroEcpm(ecpm);
        }
    }

    public String getGroEcpm() {
        if (adStrategy != null) {
            return adStrategy.getGroEcpm();
        }
        return "";
    }


    /**
     * Must run before the init, bidding and load methods: while adapterProxy is null they skip
     * their work, and while connector is null failures are not reported.
     */
    public final void initWithAdConnector(WMCustomAdapterProxy adapterProxy, WMAdBaseConnector adConnector) {
        this.adapterProxy = adapterProxy;
        connector = adConnector;
    }

    /**
     * Saves context as the fallback for later calls that pass a null context. Init is started only
     * when the proxy is NOT_INIT or INIT_FAIL, so a failed init is retried on the next call, while
     * INITIALIZING or INIT_SUCCESS is left alone. Privacy status is pushed to the proxy right
     * after init is started.
     */
    public final synchronized void initializeSdk(final Context context, final AdStrategy strategy, final WMCustomAdapterProxy.InitListener initListener) {
        this.context = context;
        this.adStrategy = strategy;
        if (adapterProxy != null && strategy != null) {
            int initStatus = adapterProxy.getInitStatus();
            SigmobLog.i(TAG+ " initializeSdk: " + initStatus);
            if (initStatus == WMCustomAdapterProxy.NOT_INIT || initStatus == WMCustomAdapterProxy.INIT_FAIL) {
                adapterProxy.initializeInnerADN(context, strategy.getInitServerExtra(), strategy.getChannelId(), initListener);
                adapterProxy.notifyPrivacyStatusChange();
            }

        }
    }

    private Context context;

    public Context getContext() {
        return context;
    }

    public abstract void destroyAd();

    public abstract boolean isReady();

    abstract void loadCustomAd(Context context, ViewGroup container, WindMillAdRequest adRequest, AdStrategy strategy);

    abstract void showCustomAd(final Activity activity, ViewGroup container, AdStrategy strategy);

    /**
     * Returns null when no connector is set or it is not a WMAdConnector, e.g. a native connector,
     * so callers must check for null.
     */
    final WMAdConnector getAdConnector() {
        if (connector != null && connector instanceof WMAdConnector) {
            return (WMAdConnector) connector;
        }
        return null;
    }

    final WMAdNativeConnector getNativeConnector() {
        if (connector != null && connector instanceof WMAdNativeConnector) {
            return (WMAdNativeConnector) connector;
        }
        return null;
    }


    //bidding 请求装载
    public Map<String, String> getBiddingToken(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        return null;
    }

    /**
     * 更新adstrategy
     */
    public void updateAdStrategy(AdStrategy strategy) {
        this.adStrategy = strategy;
    }

    /*bidding 请求装载*/
    public final Map<String, String> loadBidding(final Context context, WindMillAdRequest request, final AdStrategy strategy) {
        this.adRequest = request;
        extraOption = null;
        resetState();
        destroyAd();
        if (adapterProxy != null && strategy != null) {
            WMLogUtil.i("------loadBidding:  context: " + context + " channel id:" + strategy.getChannelId());
            final Map<String, Object> options = request.getOptions();
            if (options != null) {
                // Channels 19 and 13 get the request's user id under "TB_UserId"; this mutates the
                // request's own options map.
                if (strategy.getChannelId() == 19 || strategy.getChannelId() == 13) {
                    options.put("TB_UserId", getUserId());
                }
            }
            try {

                putStrategyIds();
                WMLogUtil.i("------getAdType:  adtype: " + strategy.getAdType() + " subType:" + strategy.getSubType());
                if (strategy.getChannelId() != 13) {
                    if (strategy.getChannelId() == 42) {
                        return getBiddingToken(context == null ? getContext() : context, options, strategy.getServerExtra());
                    }
                    return adapterProxy.getBiddingToken(context == null ? getContext() : context, options, strategy.getServerExtra());
                }

                // Chosen in this order: adStyle 1 gives 5; else request type 2, or strategy type 1
                // with subtype 2, gives 3; request type 4, or strategy type 1 with subtype 4,
                // gives 8; request type 7 gives 1; request type 5 gives 9 for native type "2" and
                // 5 for "1". Anything else, including request type 5 with another native type,
                // keeps 7. Example: adStyle 0, request type 4 gives 8.
                int adType = 7;
                if (strategy.getAdStyle() == 1) {
                    adType = 5;
                } else {

                    if (request.getAdType() == 2 || (strategy.getAdType() == 1 && (strategy.getSubType() == 2))) {

                        adType = 3;
                    } else if (request.getAdType() == 4 || (strategy.getAdType() == 1 && (strategy.getSubType() == 4))) {
                        adType = 8;
                    } else if (request.getAdType() == 7) {
                        adType = 1;
                    } else if (request.getAdType() == 5) {
                        if ("2".equals(strategy.getNativeType())) {
                            adType = 9;
                        } else if ("1".equals(strategy.getNativeType())) {
                            adType = 5;
                        }

                    }

                }

                if (options != null) {
                    options.put("adtype", adType);
                }

                if (adapterProxy != null) {
                    int initStatus = adapterProxy.getInitStatus();
                    if (initStatus == WMCustomAdapterProxy.INIT_SUCCESS) {
                        return adapterProxy.getBiddingToken(context == null ? getContext() : context, options, strategy.getServerExtra());
                    } else if (initStatus == WMCustomAdapterProxy.INITIALIZING) {

                        // The token is requested once init succeeds, but this call returns null.
                        // The listener is keyed by this adapter, so a later addInitListener from
                        // loadInnerAd replaces it.
                        adapterProxy.addInitListener(this, new WMCustomAdapterProxy.InitListener() {
                            @Override
                            public void onInitSuccess() {
                                adapterProxy.getBiddingToken(context == null ? getContext() : context, options, strategy.getServerExtra());
                            }

                            @Override
                            public void onInitFail(int code, String msg) {
                                if (connector != null) {
                                    connector.adapterDidFailToLoadAd(WMAdBaseAdapter.this, strategy, new WMAdapterError(code,
                                            "init fail:" + msg));
                                }
                            }
                        });
                    } else {
                        if (connector != null) {
                            connector.adapterDidFailToLoadAd(WMAdBaseAdapter.this, strategy, new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                                    "loadBidding init fail" ));
                        }
                    }
                }


            } catch (Exception e) {
                if (connector != null) {
                    connector.adapterDidFailToLoadAd(WMAdBaseAdapter.this, strategy, new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                            "loadBidding fail:" + e.getMessage()));
                }
            }

        }
        return null;
    }

    /**
     * Needs adStrategy to be set; there is no null check.
     */
    public Map<String, String> getSaasOptions() {
        return adStrategy.getSaasOptions();
    }

    /**
     * Stores the strategy and request and clears the cached extra option. It then merges the bid
     * floor and saas entries into the strategy's own server-extra map, mutating it in place.
     * Finally it applies the same init switch as loadBidding. When request.isLoadToOut is true,
     * nothing is loaded on this path even after a successful init.
     */
    public final void loadInnerAd(final Context context, final ViewGroup container, final WindMillAdRequest request, final AdStrategy strategy, boolean isLoadAdPrice) {
        this.adStrategy = strategy;
        this.adRequest = request;
        extraOption = null;
        WMLogUtil.i("------loadInnerAd:  context: " + context + " channel id:" + strategy.getChannelId());
        if (strategy != null) {
            // "bidFloor" is added only in bid mode 1; saas entries are added for any mode and
            // overwrite equal keys.
            if (strategy.getBidMode() == 1) {
                strategy.getServerExtra().put("bidFloor", strategy.getBidFloor());
            }
            Map<String, String> saas = strategy.getSaasExtra();
            if (saas != null && !saas.isEmpty()) {
                strategy.getServerExtra().putAll(saas);
            }
        }
        try {
            if (adapterProxy != null) {
                // The same map object is kept as serverExtra, so later changes to the strategy's
                // map, such as putStrategyIds, show through getServerExtra.
                setAdapterServerExtra(strategy.getServerExtra());
                int initStatus = adapterProxy.getInitStatus();
                final boolean isLoadToOut = request.isLoadToOut;
                SigmobLog.i("---loadInnerAd:initStatus " + initStatus + ":isLoadToOut " + isLoadToOut + " " + Thread.currentThread() + "----hashcode: " + strategy.hashCode());
                if (initStatus == WMCustomAdapterProxy.INIT_SUCCESS) {
                    if (!isLoadToOut) {
                        loadAdWithStrategy(context == null ? getContext() : context, container, request, isLoadAdPrice);
                    }

                } else if (initStatus == WMCustomAdapterProxy.INITIALIZING) {
                    adapterProxy.addInitListener(this, new WMCustomAdapterProxy.InitListener() {
                        @Override
                        public void onInitSuccess() {
                            if (!isLoadToOut) {
                                loadAdWithStrategy(context == null ? getContext() : context, container, request, isLoadAdPrice);
                            }
                        }

                        @Override
                        public void onInitFail(int code, String msg) {
                            if (connector != null) {
                                connector.adapterDidFailToLoadAd(WMAdBaseAdapter.this, strategy, new WMAdapterError(code,
                                        "init fail:" + msg));
                            }
                        }
                    });
                } else {
                    if (connector != null) {
                        connector.adapterDidFailToLoadAd(WMAdBaseAdapter.this, strategy, new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                                "init fail:initStatus " + initStatus));
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * For a normal load (isLoadAdPrice false) of a bid-load strategy, the bid phase's result is
     * used. If bidding with loaded set, success is reported. If bidding without loaded, bidding is
     * cleared and a failure is reported only when failOnBidLoad is set. Example: bidding true,
     * loaded false, failOnBidLoad false returns with no callback. If not bidding but skipLoad is
     * set, it also returns. Every other case does a real load.
     */
    private void loadAdWithStrategy(final Context context, final ViewGroup container, final WindMillAdRequest request, boolean isLoadAdPrice) {
        if (!isLoadAdPrice && adStrategy.isBidLoad()) {
            if (bidding) {
                final WMAdConnector adConnector = getAdConnector();
                if (loaded) {
                    if (adConnector != null) {
                        adConnector.adapterDidLoadAdSuccessAd(WMAdBaseAdapter.this, adStrategy);
                    }
                } else {
                    bidding = false;
                    if (failOnBidLoad && adConnector != null) {
                        adConnector.adapterDidFailToLoadAd(WMAdBaseAdapter.this, adStrategy, new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                                "bid after load fail immediately"));
                    }
                }
                return;
            } else if (adStrategy.skipLoad) {
                return;
            }
        }
        // Clears flags left by an earlier load before the subclass starts a new one;
        // putStrategyIds reads the adRequest stored by the caller.
        resetState();
        putStrategyIds();
        loadCustomAd(context, container, request, adStrategy);
    }

    /**
     * Clears isGdtLoadSuc, adds "eCpm" in bid mode 1 and merges saas entries into the strategy's
     * server extra before showCustomAd. The resetState afterwards makes isLoadSuccess false once a
     * show has started.
     */
    public final void showInnerAd(final Activity activity, ViewGroup container, AdStrategy strategy) {
        this.adStrategy = strategy;

        isGdtLoadSuc = false;


        if (strategy != null) {
            if (strategy.getBidMode() == 1) {
                strategy.getServerExtra().put("eCpm", strategy.getEcpm());
            }
            Map<String, String> saas = strategy.getSaasExtra();
            if (saas != null && !saas.isEmpty()) {
                strategy.getServerExtra().putAll(saas);
            }
        }

        SigmobLog.i("WMAdBaseAdapter---showInnerAd:" + strategy.getStrategyInfo().toString() + ":" + strategy.getServerExtra().toString());
        showCustomAd(activity, container, strategy);
        resetState();
    }

    private void resetState() {
        readyTime = 0;
        bidding = false;
        loaded = false;
        failOnBidLoad = false;
    }

    /**
     * Falls back to BidPrice.CNY when the strategy's currency is null or empty; needs adStrategy
     * to be set.
     */
    public String getCurrency() {
        String currency = adStrategy.getCurrency();
        if (TextUtils.isEmpty(currency)) {
            //人名币默认
            return BidPrice.CNY;
        }

        return currency;

    }

    public int getBidFloor() {
        return adStrategy.getBidFloor();
    }


    public Object getChannelObject() {
        return null;
    }

    public String getBidFloorCurrency() {
        String currency = adStrategy.getBidFloorCurrency();
        if (TextUtils.isEmpty(currency)) {
            //人名币默认
            return BidPrice.CNY;
        }

        return currency;

    }
    /**
     * Fixed default for every adapter unless a subclass overrides it.
     */
    public int getBidTimeout() {

        return 3000;
    }

    public List<String> getBanPkgNames() {
        return adStrategy.getBanPkgNames();
    }

    /**
     * Only channel 16 gets these entries, copied into the strategy's server extra. "strategyId" is
     * added only when non-empty, and the experiment id is stored as a string. Exceptions, for
     * example from a null adRequest, are swallowed, so the load goes on without the ids.
     */
    private void putStrategyIds() {
        try {
            if (16 == adStrategy.getChannelId()) {
                if (!TextUtils.isEmpty(adStrategy.getStrategyId())) {
                    adStrategy.getServerExtra().put("strategyId", adStrategy.getStrategyId());
                }
                adStrategy.getServerExtra().put("experimentId", "" + adStrategy.getExperimentId());
                adStrategy.getServerExtra().put("tobidId", adRequest.getPlacementId());
                adStrategy.getServerExtra().put("loadId", adRequest.getLoadId());
                adStrategy.getServerExtra().put("noAdUrl", adStrategy.noAdUrl);
            }
        } catch (Exception ex) {

        }
    }


    /**
     * Removes this adapter's pending init listener first, so a later init result cannot start a
     * load or a failure report on a destroyed adapter. Nulling connector silences any callback
     * still in flight.
     */
    public final void destroy() {
        if (adapterProxy != null) {
            adapterProxy.removeInitListener(this);
        }
        connector = null;
        resetState();
        destroyAd();
    }

    /**
     * Lazily caches the subclass's getMediaExtraOption result until the next loadBidding or
     * loadInnerAd resets it. A null result is not cached, so the subclass is asked again on each
     * call.
     */
    public final Map<String, Object> getExtraOption() {
        try {
            if (extraOption == null) {
                extraOption = getMediaExtraOption();
            }
        } catch (Exception e) {

        }
        return extraOption;
    }

    public final synchronized boolean isInitSuccess() {
        if (adapterProxy == null) {
            return false;
        } else {
            if (adapterProxy.getInitStatus() == WMCustomAdapterProxy.INIT_SUCCESS) {
                return true;
            } else {
                return false;
            }

        }
    }

    public final synchronized boolean isInitializing() {
        if (adapterProxy == null) {
            return false;
        } else {
            if (adapterProxy.getInitStatus() == WMCustomAdapterProxy.INITIALIZING) {
                return true;
            } else {
                return false;
            }

        }
    }


    public final int getAdapterVersion() {
        if (adapterProxy != null) {
            return adapterProxy.getAdapterSdkVersion();
        }
        return 0;
    }

    public int getBaseOnToBidCustomVersion() {
        if (adapterProxy != null) {
            return adapterProxy.baseOnToBidCustomAdapterVersion();
        }
        return 0;
    }

    public final String getChannelSdkVersion() {
        if (adapterProxy != null) {
            return adapterProxy.getNetworkSdkVersion();
        }
        return "";
    }

    public final long getAdapterReadyTime() {
        return readyTime;
    }


    /**
     * extra must be non-null. It receives "noAdUrl" when the server-extra map holds it, which
     * putStrategyIds adds for channel 16, and an AdInfo built from the current strategy. It is
     * then handed to the overridable three-argument hook.
     */
    public final void notifyAdapterBiddingResult(boolean isWinBid, String currentEcpm, Map<String, Object> extra) {
        if (getServerExtra() != null) {
            if (getServerExtra().containsKey("noAdUrl")) {
                extra.put("noAdUrl", getServerExtra().get("noAdUrl"));
            }
        }
        extra.put("AdInfo", new AdInfo(adStrategy));
        notifyBiddingResult(isWinBid, currentEcpm, extra);
    }

    @Deprecated()
    public void notifyBiddingResult(boolean isWinBid, String currentEcpm) {
    }

    public void notifyBiddingResult(boolean isWinBid, String currentEcpm, Map<String, Object> extra) {
    }


    /**
     * True only when the bid or load flag is set and the subclass also reports isReady.
     */
    public final boolean isLoadSuccess() {
        return loaded && isReady();
    }

    public Map<String, Object> getMediaExtraOption() {
        return null;
    }

    public Map<String, Object> getNetworkOption() {
        return null;
    }


    public Map<String, Object> getRewardExtraOption() {
        return null;
    }

    public IWMSplashEyeAd getSplashEyeAd() {
        return null;
    }

    public List<WMNativeAdData> getNativeAdDataList() {
        return null;
    }

    public View getBannerView() {
        return null;
    }

    /**
     * -1 when there is no strategy or its bid mode is not 1.
     */
    public final int getBiddingType() {
        if (adStrategy != null && adStrategy.getBidMode() == 1) {
            return adStrategy.getBiddingType();
        }
        return -1;
    }

    /**
     * Defaults to true when no strategy is set.
     */
    public final boolean isUseChannelIsReady() {
        if (adStrategy != null) {
            return adStrategy.isUseChannelIsReady();
        }

        return true;
    }

    /**
     * 是否需要重复init
     */
    public final boolean isSupportRepeatInit(int channelId) {
        return ChannelConfigManager.getInstance().isSupportRepeatInit(channelId);
    }

    public ChannelConfig getChannelConfigByChannel(int channelId) {
        return ChannelConfigManager.getInstance().getChannelConfig(channelId);
    }

    public final int getFillType() {
        if (adStrategy != null) {
            return adStrategy.getFillType();
        } else {
            return 0;
        }
    }

    /**
     * Defaults to 1 when no strategy is set.
     */
    public final int getRewardType() {
        if (adStrategy != null) {
            return adStrategy.getRewardType();
        }
        return 1;
    }

    public final String getHbResponseStr() {
        if (adStrategy != null && adStrategy.getHbResponse() != null) {
            return adStrategy.getHbResponse().getResponseStr();
        } else {
            return "";
        }
    }

    public final byte[] getHbResponseBytes() {
        if (adStrategy != null && adStrategy.getHbResponse() != null) {
            return adStrategy.getHbResponse().getResponseBytes();
        } else {
            return null;
        }
    }

    public final String getUserId() {
        if (adRequest != null) {
            return adRequest.getUserId();
        } else {
            return "";
        }
    }

    public final String getLoadId() {
        if (adRequest != null) {
            return adRequest.getLoadId();
        } else {
            return "";
        }
    }

    public String getS2sResultUrl(boolean isWin, String originalUrl, HashMap<String, String> replaceMap) {
        return "";
    }

    /**
     * -1 means no strategy has been set yet.
     */
    public int getChannelId() {
        if (adStrategy != null) {
            return adStrategy.getChannelId();
        } else {
            return -1;
        }
    }


    /**
     * Activity lifecycle callbacks are empty defaults for subclasses to override.
     */
    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * Set by loadInnerAd to the strategy's own server-extra map after the bid floor and saas
     * entries are merged; null before the first loadInnerAd.
     */
    Map<String, Object> serverExtra;

    public void setAdapterServerExtra(Map<String, Object> serverExtra) {
        this.serverExtra = serverExtra;

    }

    public Map<String, Object> getServerExtra() {
        return serverExtra;
    }


    public void gdtNoadNotify(String s, HashMap<String, Object> stringStringHashMap) {

    }

    /**
     * Cleared at the start of every showInnerAd and returned by isSucWithoutLoad.
     */
    public boolean isGdtLoadSuc = false;

    public boolean isSucWithoutLoad() {
        return isGdtLoadSuc;
    }

    public String getTobidId() {
        if (adRequest != null) {
            return adRequest.getPlacementId();
        } else {
            return "";
        }
    }

    /**
     * Looks up the cached bid info by placement id; null when there is no request or the id is
     * empty.
     */
    public BidInfo getLastBidInfo() {
        if (adRequest != null && !TextUtils.isEmpty(adRequest.getPlacementId())) {
            return StrategyCache.getInstance().getBidInfo(adRequest.getPlacementId());
        }
        return null;
    }

    /**
     * Only checks that the key is present; its value is ignored.
     */
    protected boolean isNativeRender(Map serverExtra) {
        return serverExtra != null && serverExtra.containsKey("nativeRenderType");
    }

    /**
     * Needs both a request and a strategy plus a non-empty category; otherwise it logs and records
     * nothing. The lambda defers filling the entity to fillPointEntity.
     */
    public void track(String pointType, String category, Map<String, String> options) {
        if (adRequest != null && adStrategy != null) {
            if (TextUtils.isEmpty(category)) {
                SigmobLog.e(TAG + " track: category is empty, cannot track point entity");
                return;
            }
            PointTracker.track(category, adRequest, adStrategy, null, entity ->
                    fillPointEntity(pointType, options, entity));
        } else {
            SigmobLog.e(TAG + " track: adRequest or adStrategy is null, cannot track point entity");
        }
    }

    /**
     * Only PointEntityWind entities are filled. The action type is set only for a non-empty
     * pointType, the load id always comes from adRequest, and the options are merged with putAll,
     * so equal keys are overwritten.
     */
    private void fillPointEntity(String pointType, Map options, Object entity) {
        if (entity instanceof PointEntityWind) {
            PointEntityWind pe = (PointEntityWind) entity;
            if (!TextUtils.isEmpty(pointType)) {
                pe.setAc_type(pointType);
            }
            pe.setLoad_id(adRequest.getLoadId());
            if (options != null) {
                pe.getOptions().putAll(options);
            }
        }
    }

}
