/*
 * Fetches the ordered list of ad-source strategies for one ad load and hands it to a dispatcher.
 * loadStrategy resets per-load state and takes a waterfall from a bundled asset, the preload cache
 * or the network. strategyRequestListener receives each result and splits a first-stage result
 * into client-priced (ctc), server-priced (sts) and normal strategies. Client prices are collected
 * through timeoutHandler and priceCallback under a price deadline. sendNextStrategyRequest then
 * settles the auction locally, sends a bidding request whose stage-2 reply returns to the same
 * listener, or dispatches directly. Most state lives in instance fields that loadStrategy resets,
 * and adRequest is set there, so loadStrategy must run before the other flows.
 */
package com.velrilio.sdk.strategy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.czhj.sdk.common.ClientMetadata;
import com.czhj.sdk.common.json.JSONSerializer;
import com.czhj.sdk.common.models.HeaderBidding;
import com.czhj.sdk.common.network.Networking;
import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WMNetworkConfig;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.core.AdExtras;
import com.velrilio.sdk.core.AdnInitConfig;
import com.velrilio.sdk.core.BaseAdController;
import com.velrilio.sdk.core.FilterProvider;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.models.WMFilter;
import com.velrilio.sdk.models.Waterfall;
import com.velrilio.sdk.models.WaterfallResponse;
import com.velrilio.sdk.point.PointEntityWind;
import com.velrilio.sdk.utils.PointTracker;
import com.velrilio.sdk.utils.SharedPrefs;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class StrategyManager {
    /**
     * Shared by every instance: maps a placement id to the group id of its latest successful
     * strategy response. onStrategySuccess writes it only when the group id is non-empty.
     */
    public static Map<String, String> placementSigns = new HashMap<>();
    /**
     * Placement ids whose bundled asset waterfall has already been used. loadStrategy takes the
     * asset path only while a placement is absent here, so each placement reads its asset at most
     * once per process.
     */
    private static Map<String, Boolean> preloadedPlacements = new HashMap<>();
    /**
     * Shared across instances; any successful strategy response sets it true, and this class never
     * resets it.
     */
    public static boolean waterfallLoaded = false;
    private StrategyListener listener;
    private StrategyConfig strategyConfig;
    private List<AdStrategy> strategies;
    private StrategyDispatcher strategyHandler;
    private Waterfall waterfall;
    private WindMillAdRequest adRequest;
    private BaseAdController adController;

    /**
     * Entries sent in the bidding request: one per server-priced strategy, one per successful
     * client price, and a tag-1 entry for each header-bidding strategy removed by the filter.
     * loadStrategy clears it.
     */
    private List<HeaderBidding> headerBiddings = new ArrayList<>();
    /**
     * Bidding strategies (bidding type 1) are split by bid mode. Mode 1 lands here and is priced
     * on the client through listener.requestPrice. Other modes go to stsStrategies and are sent in
     * the bidding request without a client price. Non-bidding strategies go to normalStrategies.
     */
    private List<AdStrategy> ctcStrategies = new ArrayList<>();
    private List<AdStrategy> stsStrategies = new ArrayList<>();
    private List<AdStrategy> normalStrategies = new ArrayList<>();
    /**
     * Client price outcome per strategy: true for a price, false for a failure. When its size
     * equals the size of ctcStrategies, every client price is in.
     */
    private Map<AdStrategy, Boolean> biddingResults = new HashMap<>();
    /**
     * Set once the price deadline fires. After that, late prices are dropped, and late failures
     * only reach the status listener and set priceFailed.
     */
    private boolean priceTimedOut = false;
    /**
     * Errors keyed as "channelName-placementId". They come from the filter, price failures, the
     * price timeout, and the currency and floor checks in splitBidResults.
     */
    private Map<String, WMAdapterError> strategyErrors = new HashMap<>();
    /**
     * Stage of the last successful response, stored as text and added to the respond tracking
     * event.
     */
    private String strategyStage;
    private BidController biddingController;
    /**
     * Load-level handler from the caller; the first-stage (1003) and second-stage (1004) timeout
     * messages are posted to it.
     */
    private Handler loadHandler;
    /**
     * Lets recordRespondAggreStrategy track its event once per load; the constructor and
     * loadStrategy reset it.
     */
    private boolean respondRecorded = false;


    public Map<AdStrategy, Boolean> getBiddingResults() {
        return biddingResults;
    }

    //普通策略（不参与竞价的策略）
    public List<AdStrategy> getNormalStrategies() {
        return normalStrategies;
    }

    public StrategyConfig getStrategyConfig() {
        return strategyConfig;
    }

    public StrategyListener getListener() {
        return listener;
    }

    /**
     * 初次请求广告接口列表
     */
    private void sendFirstStrategyRequest(String adSourceCacheStr, BaseAdController adController) {
        // Asks the server for the waterfall and sends the cached sign, which is empty when nothing
        // is cached. Any failure to build or queue the request goes to
        // strategyRequestListener.onStrategyError, so the load still gets an answer.
        try {
            // Arms the first-stage timeout before the request leaves. For a non-preload call with
            // timeout 0, scheduleTimeout falls back to the stored per-placement value or to the
            // 5000/45000 default.
            scheduleTimeout(adRequest.getAdType() == 2, false, 0);

            StrategyRequest strategyRequest = new StrategyRequest(WMSdkConfig.sharedInstance().getStrategyUrl(), adSourceCacheStr, adRequest, strategyRequestListener);
            strategyRequest.setHeaders(requestHeaders);

            if (adController != null) {
                // Source "1" marks a waterfall fetched from the network. The cached and bundled
                // paths in loadStrategy set "0".
                adController.setStrategySource(adRequest, "1");
            }
            WMLogUtil.d(WMLogUtil.TAG, "---------------sendFirstStrategyRequest---------" + adSourceCacheStr);
            // Without a request queue nothing can be sent, so the load fails at once with the
            // network error code.
            if (Networking.getRequestQueue() == null) {
                strategyRequestListener.onStrategyError(null, null, WindMillError.ERROR_NETWORK.getErrorCode(), "RequestQueue is null");
            } else {
                Networking.getRequestQueue().add(strategyRequest);
            }
        } catch (Throwable throwable) {
            strategyRequestListener.onStrategyError(null, null, WindMillError.ERROR_STRATEGY_REQUEST.getErrorCode(), throwable.getMessage());
        }
    }

    /**
     * 只是用来缓存广告接口列表
     */
    private void sendBackStrategyRequest(String url) {
        // Refreshes the cached waterfall in the background. The SignRequest carries the given sign
        // and a null listener, so its reply never reaches this load. A missing queue and any
        // thrown error are dropped.
        try {
            WMLogUtil.d(WMLogUtil.TAG, "---------------sendBackStrategyRequest---------" + url);
            if (Networking.getRequestQueue() == null) {
                return;
            }
            SignRequest request = new SignRequest(WMSdkConfig.sharedInstance().getStrategyUrl(), url, adRequest, 1, null);
            request.setHeaders(requestHeaders);
            Networking.getRequestQueue().add(request);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives every strategy result: from the network, from the cache or bundled asset via
     * StrategyConfigFactory, and from tryInterruptNextRequest. Stage 0 or 1 is a first-stage
     * waterfall that is split and priced. Any other stage, 2 in this class, is final and is
     * dispatched as given.
     */
    private StrategyRequestListener strategyRequestListener = new StrategyRequestListener() {

        @Override
        public void onStrategySuccess(int stage, final List<AdStrategy> adStrategyList, StrategyConfig strategyConfig, Waterfall waterfall) {
            WMLogUtil.d(WMLogUtil.TAG, "----StrategyRequest--onSuccess--type--" + stage);
            strategyStage = String.valueOf(stage);
            StrategyManager.this.strategyConfig = strategyConfig;
            strategies = adStrategyList;
            StrategyManager.this.waterfall = waterfall;
            //把策略的分数替换到此次返回的广告源中
            if (biddingResults != null && !biddingResults.isEmpty() && stage == 2) {

                // Matching is by placement id, so every entry of the new list with that id takes
                // the score. When the config's load timeout is positive, it is also copied into
                // the entry's extras under "load_timeout".
                for (AdStrategy biddingStrategy : biddingResults.keySet()) {
                    for (int i = 0; i < adStrategyList.size(); i++) {
                        if (biddingStrategy.getPlacementId().equals(adStrategyList.get(i).getPlacementId())) {

                            adStrategyList.get(i).setScore(biddingStrategy.getScore());
                            if (strategyConfig.loadTimeout > 0) {
                                adStrategyList.get(i).getExtras().put("load_timeout", strategyConfig.loadTimeout);
                            }

                        }
                    }
                }
            }

            if (strategyConfig != null) {
                //通知竞价失败的广告源
                for (final AdStrategy strategy : strategyConfig.getFailedStrategies()) {
                    if (strategy.isHeaderBidding() && strategy.getBidState() == 1 && adController != null) {
                        WMAdSourceStatusListener wmAdSourceStatusListener = adController.getAdSourceStatusListener();
                        if (wmAdSourceStatusListener != null) {
                            AdStrategy.BidErrorInfo bidErrorInfo = strategy.getBidErrorInfo();
                            WMAdapterError wmAdapterError = new WMAdapterError((0), "获取价格失败，未知错误");
                            if (bidErrorInfo != null) {
                                wmAdapterError.setErrorCode(bidErrorInfo.errorCode);
                                wmAdapterError.setMessage(bidErrorInfo.errorMessage);
                            }
                            AdInfo adInfo = new AdInfo(strategy);
                            adInfo.fillData(adRequest);
                            wmAdSourceStatusListener.onAdSourceBiddingFailed(adInfo, wmAdapterError);
                        }
                    }
                }
            }

            waterfallLoaded = true;

            // From here on strategyConfig is dereferenced without a check, so a success callback
            // needs a non-null config.
            if (!TextUtils.isEmpty(strategyConfig.groupId)) {
                placementSigns.put(adRequest.getPlacementId(), strategyConfig.groupId);
            }
            if (strategyConfig.loadTimeout > 0) {
                //总超时时间
                SharedPrefs.get(ClientMetadata.getInstance().getContext()).edit().putInt(adRequest.getPlacementId() + WMSdkConfig._TIMEOUT, strategyConfig.loadTimeout).apply();
            }

            // First stage: split the strategies and start pricing. When the config carries a load
            // timeout, the second-stage timeout goes to the load handler right away.
            if (stage == 0 || stage == 1) {
                if (loadHandler != null && strategyConfig.loadTimeout > 0) {
                    scheduleSecondStageTimeout(strategyConfig.loadTimeout);
                }
                if (strategies != null) {
                    // The iterator removes filtered bidding strategies in place, so the strategies
                    // field itself shrinks before any later dispatch.
                    Iterator<AdStrategy> iterator = strategies.iterator();
                    while (iterator.hasNext()) {
                        AdStrategy adStrategy = iterator.next();
                        //竞价策略需要过滤
                        if (adStrategy.getBiddingType() == 1) {
                            WMFilter filter = null;
                            FilterProvider filterProvider = adController.getFilterProvider();
                            if (filterProvider != null) {
                                filter = filterProvider.getFilter();
                            }
                            // A non-null error from checkFilter excludes the strategy. It is
                            // tracked as a load error in execution scene "1", removed, and
                            // recorded in strategyErrors. A header-bidding one is also reported to
                            // the server as a tag-1 bidding entry.
                            WindMillError windMillError = StrategyDispatcher.checkFilter(adStrategy, filter);
                            if (windMillError != null) {
                                PointTracker.trackError("error", "load", adRequest, adStrategy, StrategyManager.this, windMillError.getErrorCode(), "", windMillError.getMessage(), new PointTracker.PointExtraCallback() {
                                    @Override
                                    public void onAddExtra(Object point) {
                                        if (point instanceof PointEntityWind) {
                                            PointEntityWind pointEntity = (PointEntityWind) point;
                                            pointEntity.setExecution_scene("1");
                                        }
                                    }
                                });

                                iterator.remove();
                                final WMAdapterError wmAdapterError = new WMAdapterError(windMillError.getErrorCode(), windMillError.getMessage());
                                strategyErrors.put(adStrategy.getChannelName() + "-" + adStrategy.getPlacementId(), wmAdapterError);
                                if (adStrategy.isHeaderBidding()) {
                                    HeaderBidding.Builder builder = new HeaderBidding.Builder();
                                    builder.channel_id(adStrategy.getChannelId());
                                    builder.p_id(adStrategy.getPlacementId());
                                    builder.tag(1);
                                    headerBiddings.add(builder.build());
                                }
                                continue;
                            }
                            // Bid mode 1 marks a strategy whose price is fetched on the device.
                            if (adStrategy.getBidMode() == 1) {
                                ctcStrategies.add(adStrategy);
                            } else {
                                stsStrategies.add(adStrategy);

                                // A server-priced strategy joins the bidding request only when a
                                // listener exists to supply its options. Without a listener it is
                                // still counted in stsStrategies.
                                if (listener != null) {
                                    Map<String, String> biddingOptions = listener.getBiddingOptions(adStrategy);
                                    HeaderBidding.Builder builder = new HeaderBidding.Builder();
                                    builder.channel_id(adStrategy.getChannelId());
                                    builder.p_id(adStrategy.getPlacementId());
                                    if (biddingOptions != null) {
                                        builder.options(biddingOptions);
                                    }
                                    headerBiddings.add(builder.build());
                                }

                            }
                        } else {
                            normalStrategies.add(adStrategy);
                        }

                    }
                }
                // Logs the split sizes for the three lists and the bidding entries.
                WMLogUtil.d(WMLogUtil.TAG, "ctcStrategyList:" + ctcStrategies.size() + ":stsStrategyList:" + stsStrategies.size() + ":normalStrategyList:" + normalStrategies.size() + ":biddingList:" + headerBiddings.size());
                if (strategies != null) {
                    // Every remaining strategy gets the bid type computed after the split, because
                    // getBidType reads the sizes of ctcStrategies and stsStrategies.
                    for (int i = 0; i < strategies.size(); i++) {
                        AdStrategy adStrategy = strategies.get(i);
                        if (adStrategy != null) {
                            adStrategy.setOperationBidType(getBidType());
                        }
                    }
                }
                //进入策略没有广告源，不需要延时发送
                if (ctcStrategies.size() == 0 && stsStrategies.size() == 0) {
                    dispatchStrategies(strategies, true);
                } else {
                    // Client-priced strategies first collect prices through timeoutHandler message
                    // 1. When only server-priced ones exist, the bidding request goes out at once.
                    if (ctcStrategies.size() > 0) {
                        timeoutHandler.sendEmptyMessage(1);
                    } else {
                        sendNextStrategyRequest();
                    }
                    // With parallel testing on and normal strategies present, a BidController runs
                    // them alongside the price round. It receives each client price result and is
                    // stopped when the final stage or an error arrives.
                    if (strategyConfig.parallelTestEnabled && normalStrategies.size() > 0) {
                        biddingController = new BidController(adController, normalStrategies, ctcStrategies, strategyConfig.parallelTestConfig, listener, adRequest);
                        biddingController.start();
                    }
                }
            } else {

                // Final stage: stop the parallel test and put its strategy objects back into the
                // list.
                if (biddingController != null) {
                    biddingController.stop();
                    Map<String, AdStrategy> sourceParallelTest = biddingController.getParallelTestStrategies();
                    //如果当前请求的是普通流程的策略值，返回的时候，需要把服务返回的值和bidding分数交叉还原
                    if (sourceParallelTest != null && sourceParallelTest.size() > 0) {
                        // The loop walks a copy so index i stays aligned while the real list is
                        // edited. Each matched entry is replaced at the same index by the
                        // parallel-test object, which takes over the server's ecpm, bid price and
                        // score.
                        List<AdStrategy> temp = new ArrayList<>(strategies);
                        for (int i = 0; i < temp.size(); i++) {
                            AdStrategy source = temp.get(i);
                            if (sourceParallelTest.containsKey(source.getStrategyKey())) {
                                AdStrategy targetStrategy = sourceParallelTest.get(source.getStrategyKey());
                                if (targetStrategy != null) {
                                    targetStrategy.setEcpm(source.getEcpm());
                                    targetStrategy.setBidPrice(source.getBidPrice());
                                    targetStrategy.setScore(source.getScore());

                                    if (strategies.contains(source)) {
                                        strategies.remove(source);
                                        strategies.add(i, targetStrategy);
                                    }
                                }


                            }
                        }
                    }
                }
                // The final list goes out without a background cache record, unlike the
                // first-stage and pruned paths.
                dispatchStrategies(strategies, false);
            }
        }

        @Override
        public void onStrategyError(List<AdStrategy> adStrategies, AdStrategy adStrategy, int errorCode, String message) {
            WMLogUtil.e("----StrategyRequest-----onErrorResponse---:" + errorCode + " msg: " + message + " ");
            List<AdStrategy> filter = new ArrayList<>();
            try {
                if (!adStrategies.isEmpty()) {
                    for (int i = 0; i < adStrategies.size(); i++) {
                        AdStrategy adapter = adStrategies.get(i);
                        if (adapter.getChannelId() == 16 && adapter.getBidErrorInfo() != null) {
                            filter.add(adapter);
                        }
                    }
                }

            } catch (Exception e) {
            }

            // The reported error keeps the ERROR_STRATEGY_REQUEST type but carries the raw code
            // and message in its text; for example, code 500 with "timeout" gives "error_code:500
            // msg:timeout".
            WindMillError error = WindMillError.ERROR_STRATEGY_REQUEST.copy();
            error.setMessage("error_code:" + errorCode + " msg:" + message);
            PointTracker.trackError("error", "load", adRequest, adStrategy, StrategyManager.this, errorCode, "", message, new PointTracker.PointExtraCallback() {
                @Override
                public void onAddExtra(Object point) {
                    if (point instanceof PointEntityWind) {
                        PointEntityWind pointEntity = (PointEntityWind) point;
                        pointEntity.setIs_success("0");
                        pointEntity.setIs_out_sdk("0");
                    }

                }

            });
            //调用后台通知
            if (adStrategies != null && adStrategies.size() > 0) {
                for (int i = 0; i < adStrategies.size(); i++) {
                    AdStrategy strategy = adStrategies.get(i);
                    if (strategy != null && strategy.isHeaderBidding()) {

                        if (adController != null && strategy.getBidState() == 1) {
                            WMAdSourceStatusListener wmAdSourceStatusListener = adController.getAdSourceStatusListener();
                            if (wmAdSourceStatusListener != null) {
                                AdStrategy.BidErrorInfo bidErrorInfo = strategy.getBidErrorInfo();
                                WMAdapterError wmAdapterError = new WMAdapterError((0), "获取价格失败，未知错误");
                                if (bidErrorInfo != null) {
                                    wmAdapterError.setErrorCode(bidErrorInfo.errorCode);
                                    wmAdapterError.setMessage(bidErrorInfo.errorMessage);
                                }

                                AdInfo adInfo = new AdInfo(strategy);
                                adInfo.fillData(adRequest);

                                wmAdSourceStatusListener.onAdSourceBiddingFailed(adInfo, wmAdapterError);
                            }
                        }

                        // Loss tracking is sent for any header-bidding strategy that has bid error
                        // info, except those on channel 16.
                        if (strategy.getBidErrorInfo() != null && strategy.getChannelId() != 16) {
                            WMLogUtil.i("--------WMStrategyManager---sendTracking ");
                            TrackingSender.send(strategy.getBidErrorInfo().getTracking(), "lose", strategy, adRequest);
                        }
                    }
                }
            }

            // A running parallel test is stopped so it ends together with the failed load.
            if (biddingController != null) {
                biddingController.stop();
            }

            // The listener receives the list exactly as passed, which may be null.
            if (listener != null) {
                listener.onLoadFailure(error, adRequest.getPlacementId(), adStrategies);
            }
        }
    };

    /**
     * Only stores its collaborators; nothing is requested until loadStrategy is called.
     */
    public StrategyManager(BaseAdController adController, StrategyListener listener) {
        this.adController = adController;
        this.listener = listener;
        respondRecorded = false;
    }

    /**
     * Runs the client price round on the main looper. Message 1 starts pricing and arms message 2
     * as the deadline. Message 2 ends the round through priceCallback.onPriceTimeout.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    // Deadline in milliseconds for the whole price round: 3000 unless the config
                    // gives a non-zero priceTimeout.
                    int delayTime = 3000;
                    if (strategyConfig != null && strategyConfig.priceTimeout != 0) {
                        delayTime = strategyConfig.priceTimeout;
                    }

                    if (ctcStrategies != null && ctcStrategies.size() > 0) {
                        // Clearing the flag and results and replacing any pending deadline lets
                        // each round start from scratch.
                        priceTimedOut = false;
                        timeoutHandler.removeMessages(2);
                        timeoutHandler.sendEmptyMessageDelayed(2, delayTime);
                        biddingResults.clear();
                        // Every client strategy is asked at once. Answers may arrive in any order
                        // and are counted in biddingResults.
                        final int length = ctcStrategies.size();
                        for (int i = 0; i < length; i++) {
                            AdStrategy strategy = ctcStrategies.get(i);
                            if (listener != null && strategy != null) {
                                listener.requestPrice(strategy, priceCallback);
                            }
                        }
                    } else {
                        // With nothing to price, the timeout is posted at once, which leads
                        // straight to sendNextStrategyRequest.
                        timeoutHandler.sendEmptyMessage(2);
                    }
                    break;
                case 2:
                    if (priceCallback != null) {
                        priceCallback.onPriceTimeout(new WMAdapterError(WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode(), WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getMessage()));
                    }
                    break;
            }
        }
    };



    /**
     * Tracks a failed client price as a bid_c2c event with hb_response "0".
     * applyCurrencyConversion runs first so the event carries the currency coefficient and
     * exchange rate. The adapter error, if present, is put into the event options.
     */
    private void trackBidFailure(final AdStrategy strategy, final WMAdapterError wmAdapterError) {
        applyCurrencyConversion(strategy);

        if (adRequest != null) {
            PointTracker.trackEvent("bid_c2c", adRequest, strategy, this, new PointTracker.PointExtraCallback() {
                @Override
                public void onAddExtra(Object point) {
                    if (point instanceof PointEntityWind) {
                        PointEntityWind pointEntity = (PointEntityWind) point;
                        pointEntity.setLoad_id(adRequest.getLoadId());
                        pointEntity.setHb_response("0");
                        pointEntity.setCurrency_coefficient(String.valueOf(strategy.getCurrencyCoefficient()));
                        Float exchangeRate = strategy.getExchangeRate();
                        if (exchangeRate != null) {
                            pointEntity.setExchange_rate(String.valueOf(exchangeRate));
                        }
                        if (wmAdapterError != null) {
                            Map<String, String> options = new HashMap<>();
                            options.put("error_code", String.valueOf(wmAdapterError.getErrorCode()));
                            options.put("error_message", wmAdapterError.getMessage());
                            pointEntity.setOptions(options);
                        }
                    }
                }
            });
        }
    }

    /**
     * Collects client prices. Each result is stored in biddingResults. The round closes when its
     * size matches the number of client-priced strategies or when the deadline fires, whichever
     * comes first, and both paths end in sendNextStrategyRequest.
     */
    private PriceCallback priceCallback = new PriceCallback() {
        @Override
        public void onPriceSuccess(final AdStrategy strategy, String price) {
            WMLogUtil.d(WMLogUtil.TAG, priceTimedOut + "--------PriceSuccess---------" + price);
            // After the deadline, or for a null strategy, the price is ignored and the method
            // returns without counting it.
            if (!priceTimedOut && strategy != null) {
                // The raw price is stored as both ecpm and bid price; splitBidResults later
                // converts it in place.
                strategy.setEcpm(price);
                strategy.setBidPrice(price);

                if (adController != null) {
                    WMAdSourceStatusListener wmAdSourceStatusListener = adController.getAdSourceStatusListener();
                    // Silent strategies are priced and counted but not announced to the status
                    // listener.
                    if (wmAdSourceStatusListener != null && !strategy.isSilent()) {
                        AdInfo adInfo = new AdInfo(strategy);
                        adInfo.fillData(adRequest);
                        wmAdSourceStatusListener.onAdSourceBiddingSuccess(adInfo);
                    }
                }

                // Fills currency, exchange rate and coefficient, which splitBidResults needs when
                // it converts this price.
                applyCurrencyConversion(strategy);

                if (adRequest != null) {
                    PointTracker.trackEvent("bid_c2c", adRequest, strategy, StrategyManager.this, new PointTracker.PointExtraCallback() {
                        @Override
                        public void onAddExtra(Object point) {
                            if (point instanceof PointEntityWind) {
                                PointEntityWind pointEntity = (PointEntityWind) point;
                                pointEntity.setLoad_id(adRequest.getLoadId());
                                pointEntity.setHb_response("1");
                                pointEntity.setCurrency_coefficient(String.valueOf(strategy.getCurrencyCoefficient()));
                                Float exchangeRate = strategy.getExchangeRate();
                                if (exchangeRate != null) {
                                    pointEntity.setExchange_rate(String.valueOf(exchangeRate));
                                }

                                if (strategy.getBidErrorInfo() != null) {
                                    pointEntity.setHb_id(strategy.getBidErrorInfo().getHbId());
                                }
                            }
                        }
                    });
                }

                if (biddingController != null) {
                    biddingController.onPriceResult(strategy);
                }

                biddingResults.put(strategy, true);

                // The price goes to the server as a bidding entry with its currency and PDB data.
                // Because headerBiddings is then non-empty, sendNextStrategyRequest takes its
                // bidding branch.
                Map<String, String> options = new HashMap<>();

                options.put("price", price);
                HeaderBidding.Builder builder = new HeaderBidding.Builder();
                builder.channel_id(strategy.getChannelId());
                builder.options(options);
                builder.cur(strategy.getCurrency());
                builder.p_id(strategy.getPlacementId());
                builder.is_pdb(strategy.isPdb);
                builder.pdb_priority(strategy.pdbPriority);
                headerBiddings.add(builder.build());
            } else {
                return;
            }


            // Every client strategy has answered, so the deadline is removed and onPriceTimeout
            // cannot send a second request.
            if (biddingResults.size() == ctcStrategies.size()) {
                timeoutHandler.removeMessages(2);
                sendNextStrategyRequest();
            }
        }

        @Override
        public void onPriceFail(final AdStrategy strategy, WMAdapterError wmAdapterError) {
            WMLogUtil.d(WMLogUtil.TAG, priceTimedOut + "--------PriceFail---------" + wmAdapterError.toString());

            if (adController != null) {
                WMAdSourceStatusListener wmAdSourceStatusListener = adController.getAdSourceStatusListener();
                // Every failure, including a late one, reaches the status listener unless the
                // strategy is silent.
                if (wmAdSourceStatusListener != null && !strategy.isSilent()) {
                    AdInfo adInfo = new AdInfo(strategy);
                    adInfo.fillData(adRequest);
                    wmAdSourceStatusListener.onAdSourceBiddingFailed(adInfo, wmAdapterError);
                }
            }

            // Set before the deadline check, so even a late failure removes the strategy when
            // sendNextStrategyRequest prunes the list.
            strategy.priceFailed = true;
            if (priceTimedOut) {
                return;
            }
            trackBidFailure(strategy, wmAdapterError);

            if (biddingController != null) {
                biddingController.onPriceResult(strategy);
            }

            biddingResults.put(strategy, false);

            // Records the adapter error under the same "channelName-placementId" key used by the
            // filter and timeout paths.
            strategyErrors.put(strategy.getChannelName() + "-" + strategy.getPlacementId(), wmAdapterError);

            if (biddingResults.size() == ctcStrategies.size()) {
                timeoutHandler.removeMessages(2);
                sendNextStrategyRequest();
            }
        }

        @Override
        public void onPriceTimeout(WMAdapterError wmAdapterError) {
            WMLogUtil.d(WMLogUtil.TAG, ctcStrategies.size() + "--------PriceTimeOut---------" + biddingResults.size());
            priceTimedOut = true;
            final int size = ctcStrategies.size();
            if (biddingResults.size() < size) {
                for (int i = 0; i < size; i++) {
                    AdStrategy strategy = ctcStrategies.get(i);
                    strategy.bidTimedOut = true;
                    if (!biddingResults.keySet().contains(strategy)) {
                        strategyErrors.put(strategy.getChannelName() + "-" + strategy.getPlacementId(), wmAdapterError);
                        trackBidFailure(strategy, wmAdapterError);
                        if (biddingController != null) {
                            biddingController.onPriceResult(strategy);
                        }
                    }
                }
            }

            sendNextStrategyRequest();
        }
    };

    /**
     * Channel-16 bidding strategies that sendNextStrategyRequest removed for a failed price or
     * disabled test bidding; loadStrategy clears it.
     */
    private List<AdStrategy> unfilledStrategies = new ArrayList<>();

    /**
     * 获取报价失败的策略
     */
    public List<AdStrategy> getUnfilledStrategies() {
        return unfilledStrategies;
    }

    /**
     * 发送可以参与竞价的流量竞价，或若是没有，则发送非竞价流量
     *
     */
    private void sendNextStrategyRequest() {
        // Chooses the step after pricing. With bidding entries, it either settles locally through
        // tryInterruptNextRequest or sends a BiddingRequest, whose reply returns as a stage-2
        // success. Without bidding entries, it prunes bidding strategies and dispatches the rest.
        WMLogUtil.d(WMLogUtil.TAG, "---------------sendNextStrategyRequest---------" + headerBiddings.size() + ":" + biddingResults.size() + ":" + stsStrategies.size());
        // Filtered header-bidding strategies add tag-1 entries, so this branch can run even when
        // no strategy was priced.
        if (headerBiddings.size() > 0) {

            if (tryInterruptNextRequest()) {
                return;
            }
            // Records the request in StrategyCache before the bidding request is built; a local
            // settlement returns before this record.
            StrategyCache.getInstance().record(adRequest);

            try {
                if (Networking.getRequestQueue() == null) {
                    strategyRequestListener.onStrategyError(null, null, WindMillError.ERROR_NETWORK.getErrorCode(), "RequestQueue is null");
                } else {
                    // The bidding request carries the first-stage waterfall together with the
                    // collected entries, and its result is delivered to strategyRequestListener.
                    BiddingRequest biddingRequest = new BiddingRequest(WMSdkConfig.sharedInstance().getBiddingUrl(), waterfall, adRequest, strategyRequestListener);

                    biddingRequest.setHeaderBiddings(headerBiddings);
                    Networking.getRequestQueue().add(biddingRequest);
                }
            } catch (Throwable th) {
                strategyRequestListener.onStrategyError(null, null, WindMillError.ERROR_STRATEGY_REQUEST.getErrorCode(), th.getMessage());
            }

        } else if (strategies != null) {

            WMLogUtil.d(WMLogUtil.TAG, "---------------sendNextStrategyRequest-----before----" + strategies.size());

            Iterator<AdStrategy> iterator = strategies.iterator();
            while (iterator.hasNext()) {
                AdStrategy adStrategy = iterator.next();
                // A bidding strategy stays only when test bidding is enabled (or there is no
                // config) and its price did not fail. Kept ones are marked testBidding.
                if (adStrategy.getBiddingType() == 1) {
                    //测试竞价关闭或报价失败的竞价策略移除
                    if ((getStrategyConfig() != null && !getStrategyConfig().testBiddingEnabled) || adStrategy.priceFailed) {
                        if (adStrategy.getChannelId() == 16) {
                            // Only channel-16 strategies are kept aside for getUnfilledStrategies;
                            // other removed ones are dropped.
                            unfilledStrategies.add(adStrategy);
                        }
                        iterator.remove();
                        continue;
                    }
                    adStrategy.testBidding = true;
                }
            }

            WMLogUtil.d(WMLogUtil.TAG, "------sendNextStrategyRequest-----after----" + strategies.size() + " ----hash: " + strategies.hashCode());

            dispatchStrategies(strategies, true);
        }
    }

    HashMap<String, String> requestHeaders = new HashMap<String, String>();

    /**
     * Returns the insert index in a list ordered by descending bid price: the index after the last
     * entry priced above the new one. For prices 10, 8, 5: 7 gives 2, 8 gives 1 (before the equal
     * entry), 12 gives 0, and 3 gives 3. PDB strategies go to 0. An empty list or a price that
     * cannot be parsed also gives 0, since the position is set only when a match breaks the loop.
     */
    public int findInsertPosition(AdStrategy insertStrategy, List<AdStrategy> strategies) {
        int position = -1;
        try {
            if (insertStrategy.isPdb) {
                return 0;
            }
            for (int i = 0; i < strategies.size(); i++) {
                AdStrategy adStrategy = strategies.get(i);
                if (i != strategies.size() - 1) {
                    if (Double.parseDouble(insertStrategy.getBidPrice()) < Double.parseDouble(adStrategy.getBidPrice()) && Double.parseDouble(insertStrategy.getBidPrice()) >= Double.parseDouble(strategies.get(i + 1).getBidPrice())) {
                        position = i;
                        break;
                    }
                } else {
                    if (Double.parseDouble(insertStrategy.getBidPrice()) < Double.parseDouble(adStrategy.getBidPrice())) {
                        position = i;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position + 1;
    }

    /**
     * Fills currency, exchange rate and coefficient for later price conversion. A negative SDK
     * rate is turned into its reciprocal, e.g. -100 becomes 0.01, and zero means none was given.
     * Channels 1 and 37 default to USD and coefficient 100, channel 31 to USD and 100000, all
     * others to CNY and 1.0. Only the last group falls back to rate 1.0 for a missing or zero
     * configured rate; the others store the looked-up rate as is.
     */
    public void applyCurrencyConversion(AdStrategy adStrategy) {
        if (adStrategy != null) {
            try {
                double sdkExchangeRate = adStrategy.getSdkExchangeRate();
                if (sdkExchangeRate != 0 && sdkExchangeRate < 0) {
                    sdkExchangeRate = 1 / Math.abs(sdkExchangeRate);
                }

                if (adStrategy.getChannelId() == 1 || adStrategy.getChannelId() == 37) {
                    if (TextUtils.isEmpty(adStrategy.getCurrency())) {
                        adStrategy.setCurrency(BidPrice.USD);
                    }
                    adStrategy.setExchangeRate(strategyConfig.exchangeRates.get(adStrategy.getCurrency()));
                    adStrategy.setCurrencyCoefficient(sdkExchangeRate == 0 ? 100d : sdkExchangeRate);
                } else if (adStrategy.getChannelId() == 31) {
                    if (TextUtils.isEmpty(adStrategy.getCurrency())) {
                        adStrategy.setCurrency(BidPrice.USD);
                    }
                    adStrategy.setExchangeRate(strategyConfig.exchangeRates.get(adStrategy.getCurrency()));
                    adStrategy.setCurrencyCoefficient(sdkExchangeRate == 0 ? 100000d : sdkExchangeRate);
                } else {
                    if (TextUtils.isEmpty(adStrategy.getCurrency())) {
                        adStrategy.setCurrency(BidPrice.CNY);
                    }
                    Float adn_exchange_rate = strategyConfig.exchangeRates.get(adStrategy.getCurrency());
                    if (adn_exchange_rate == null || adn_exchange_rate == 0) {
                        adStrategy.setExchangeRate(1.0f);
                    } else {
                        adStrategy.setExchangeRate(adn_exchange_rate);
                    }
                    adStrategy.setCurrencyCoefficient(sdkExchangeRate == 0 ? 1.0d : sdkExchangeRate);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Sort rule for priced strategies: any PDB strategy precedes any non-PDB one. Two PDB
     * strategies compare by pdbPriority, then by integer ecpm; two others compare by integer ecpm,
     * both through BaseAdController.compareValues. On a full tie, a strategy on channel 9 is
     * placed before one that is not.
     */
    public static int compareStrategies(AdStrategy strategy1, AdStrategy strategy2) {
        if (strategy1.isPdb && strategy2.isPdb) {
            int firstauctionCompared = BaseAdController.compareValues(strategy1.pdbPriority, strategy2.pdbPriority);
            if (firstauctionCompared == 0) {
                firstauctionCompared = BaseAdController.compareValues(WMBidUtil.parseInt(strategy1.getEcpm()), WMBidUtil.parseInt(strategy2.getEcpm()));
                if (firstauctionCompared == 0) {
                    if (strategy2.getChannelId() == 9) {
                        return 1;
                    } else if (strategy1.getChannelId() == 9) {
                        return -1;
                    }
                }
            }
            return firstauctionCompared;
        } else if (strategy1.isPdb) {
            return -1;
        } else if (strategy2.isPdb) {
            return 1;
        }
        int r2Compared = BaseAdController.compareValues(WMBidUtil.parseInt((strategy1.getEcpm())), WMBidUtil.parseInt((strategy2.getEcpm())));
        if (r2Compared == 0) {
            if (strategy2.getChannelId() == 9) {
                return 1;
            } else if (strategy1.getChannelId() == 9) {
                return -1;
            }
        }
        return r2Compared;
    }

    /**
     * Splits the client price results into "success" and "fail" lists for a local decision. With
     * no configured exchange rates, both lists stay empty. Results marked false appear in neither
     * list. Failing strategies get an error tracked and recorded in strategyErrors.
     */
    public Map<String, List<AdStrategy>> splitBidResults() {
        Map<String, List<AdStrategy>> result = new HashMap<>();
        List<AdStrategy> ctcBidSuccessList = new ArrayList<>();
        List<AdStrategy> ctcBidFailList = new ArrayList<>();
        result.put("success", ctcBidSuccessList);
        result.put("fail", ctcBidFailList);
        if (strategyConfig != null && strategyConfig.exchangeRates != null && strategyConfig.exchangeRates.size() > 0) {
            try {
                for (Map.Entry<AdStrategy, Boolean> entry : biddingResults.entrySet()) {
                    if (entry.getValue()) {
                        AdStrategy adStrategy = entry.getKey();
                        Float adnExchangeRate = adStrategy.getExchangeRate();
                        double sdkExchangeRate = adStrategy.getCurrencyCoefficient();
                        WMLogUtil.d(WMLogUtil.TAG, "--------getCtcBidSuccessList----------" + adnExchangeRate + ":" + sdkExchangeRate + ":" + adStrategy.getBidPrice());
                        // A missing or zero exchange rate for the strategy's currency rules the
                        // price out with the currency-filter error.
                        if (adnExchangeRate == null || adnExchangeRate == 0) {
                            ctcBidFailList.add(adStrategy);
                            WindMillError windMillError = WindMillError.ERROR_AD_BID_CURRENCY_FILTER;
                            PointTracker.trackError("error", "load", adRequest, adStrategy, StrategyManager.this, windMillError.getErrorCode(), "", windMillError.getMessage(), new PointTracker.PointExtraCallback() {
                                @Override
                                public void onAddExtra(Object point) {
                                    if (point instanceof PointEntityWind) {
                                        PointEntityWind pointEntity = (PointEntityWind) point;
                                        pointEntity.setExecution_scene("1");
                                    }
                                }
                            });
                            WMAdapterError wmAdapterError = new WMAdapterError(windMillError.getErrorCode(), windMillError.getMessage());
                            strategyErrors.put(adStrategy.getChannelName() + "-" + adStrategy.getPlacementId(), wmAdapterError);
                            continue;
                        }

                        // The converted price is bid price × exchange rate × coefficient; for
                        // example, "2.5" × 7.0 × 100 gives 1750.0, which replaces both bid price
                        // and ecpm and sets priceConverted.
                        Double strategyScore = Double.parseDouble(adStrategy.getBidPrice()) * adnExchangeRate * sdkExchangeRate;
                        adStrategy.setBidPrice(String.valueOf(strategyScore));
                        adStrategy.setEcpm(String.valueOf(strategyScore));
                        adStrategy.priceConverted = true;
                        // A converted price below the bid floor, or exactly zero, fails with the
                        // price-filter error.
                        if (strategyScore < adStrategy.getBidFloor() || strategyScore.doubleValue() == 0) {
                            ctcBidFailList.add(adStrategy);
                            WindMillError windMillError = WindMillError.ERROR_AD_BID_PRICE_FILTER;
                            PointTracker.trackError("error", "load", adRequest, adStrategy, StrategyManager.this, windMillError.getErrorCode(), "", windMillError.getMessage(), new PointTracker.PointExtraCallback() {
                                @Override
                                public void onAddExtra(Object point) {
                                    if (point instanceof PointEntityWind) {
                                        PointEntityWind pointEntity = (PointEntityWind) point;
                                        pointEntity.setExecution_scene("1");
                                    }
                                }
                            });
                            WMAdapterError wmAdapterError = new WMAdapterError(windMillError.getErrorCode(), windMillError.getMessage());
                            strategyErrors.put(adStrategy.getChannelName() + "-" + adStrategy.getPlacementId(), wmAdapterError);
                            continue;
                        }
                        ctcBidSuccessList.add(adStrategy);
                    }
                }

                if (ctcBidSuccessList.size() > 0) {
                    // Best first by compareStrategies, so index 0 is the local winner used by
                    // tryInterruptNextRequest.
                    Collections.sort(ctcBidSuccessList, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            AdStrategy strategy1 = (AdStrategy) o1;
                            AdStrategy strategy2 = (AdStrategy) o2;
                            return compareByPriority(strategy1, strategy2);
                        }

                        public int compareByPriority(AdStrategy strategy1, AdStrategy strategy2) {
                            return compareStrategies(strategy1, strategy2);
                        }
                    });
                    if (WMLogUtil.isEnableLog) {
                        for (AdStrategy adapter : ctcBidSuccessList) {
                            WMLogUtil.i("sort ctcBidSuccessList " + adapter);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Settles the auction locally instead of sending the bidding request. This happens when no
     * server-priced strategy exists, the ad type is 2, SDK bidding is enabled, exchange rates are
     * configured and at least one price result came back. Returns true when it took over the flow.
     */
    private boolean tryInterruptNextRequest() {
        try {
            boolean isInterruptNextStrategyRequest = stsStrategies.size() == 0 && adRequest.getAdType() == 2
                    && strategyConfig.sdkBidEnabled
                    && strategyConfig.exchangeRates.size() > 0
                    && biddingResults.size() > 0;
            if (isInterruptNextStrategyRequest) {
                Map<String, List<AdStrategy>> splitResult = splitBidResults();
                List<AdStrategy> successList = splitResult.get("success");
                List<AdStrategy> failList = splitResult.get("fail");
                WMLogUtil.d(WMLogUtil.TAG, "-------------isInterruptNextStrategyRequest---------------" + successList + ":" + failList);
                if (successList != null && successList.size() > 0) {
                    // The first success after sorting wins. The other successes join the fail list
                    // and every failed entry is tagged 1.
                    AdStrategy bettterBiddingStrategy = successList.get(0);
                    if (successList.remove(bettterBiddingStrategy)) {
                        if (failList != null) {
                            failList.addAll(successList);
                            for (int i = 0; i < failList.size(); i++) {
                                failList.get(i).setTag(1);
                            }
                        }
                    }
                    if (normalStrategies.size() > 0) {
                        List<AdStrategy> temp = new CopyOnWriteArrayList<>(normalStrategies);
                        // The winner is placed among the normal strategies by price through
                        // findInsertPosition. It works on a copy of the list, but the tags are set
                        // on the shared strategy objects.
                        int bestIndex = findInsertPosition(bettterBiddingStrategy, temp);
                        temp.add(bestIndex, bettterBiddingStrategy);
                        for (int i = 0; i < temp.size(); i++) {
                            temp.get(i).setTag(0);
                        }
                        if (strategyRequestListener != null) {
                            strategyConfig.setFailedStrategies(failList);
                            // Re-enters onStrategySuccess as stage 2 with the local list, so the
                            // normal final path dispatches it and reports the failed strategies.
                            strategyRequestListener.onStrategySuccess(2, temp, strategyConfig, waterfall);
                            return true;
                        }
                    } else if (strategyRequestListener != null) {
                        List<AdStrategy> temp = new ArrayList<>();
                        bettterBiddingStrategy.setTag(0);
                        temp.add(bettterBiddingStrategy);
                        strategyConfig.setFailedStrategies(failList);
                        strategyRequestListener.onStrategySuccess(2, temp, strategyConfig, waterfall);
                        return true;
                    }
                } else {
                    // No price passed the checks, so only the normal strategies are dispatched; an
                    // empty list ends in a no-fill failure.
                    List<AdStrategy> temp = new CopyOnWriteArrayList<>(normalStrategies);
                    for (int i = 0; i < temp.size(); i++) {
                        temp.get(i).setTag(0);
                    }
                    dispatchStrategies(temp, true);
                    return true;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // Reached when the conditions do not hold or an exception was caught; the caller then
        // sends the bidding request.
        return false;
    }


    /**
     * SDK侧竞价类型，满足条件时为1，否则为0
     */
    public int getBidType() {
        // Uses the same conditions as tryInterruptNextRequest, except that it needs client-priced
        // strategies rather than price results, so it can be computed before pricing. Any
        // exception yields 0.
        try {
            boolean bidType = stsStrategies != null
                    && stsStrategies.size() == 0
                    && adRequest != null
                    && adRequest.getAdType() == 2
                    && strategyConfig != null
                    && strategyConfig.sdkBidEnabled
                    && strategyConfig.exchangeRates != null
                    && strategyConfig.exchangeRates.size() > 0
                    && ctcStrategies != null
                    && ctcStrategies.size() > 0;
            if (bidType) {
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Starts one strategy load. It clears the per-load state and builds requestHeaders, then takes
     * the first available waterfall source: the bundled asset, the preload cache, or a network
     * request. adController must be non-null because its extras and filter provider are read
     * directly.
     */
    public void loadStrategy(WindMillAdRequest adRequest, final BaseAdController adController, Handler loadHandler) {
        this.loadHandler = loadHandler;
        this.adRequest = adRequest;
        headerBiddings.clear();
        biddingResults.clear();
        ctcStrategies.clear();
        stsStrategies.clear();
        normalStrategies.clear();
        strategyErrors.clear();
        unfilledStrategies.clear();
        priceTimedOut = false;

        waterfall = null;

        biddingController = null;

        respondRecorded = false;
        if (this.adRequest != null) {
            SkipCountdown.getInstance().prepare(this.adRequest.getPlacementId());
        }

        trackAggreInit(this.adRequest);

        Map<String, String> skipHeaders = SkipCountdown.getInstance().getPositionCustomInfo(this.adRequest.getPlacementId());
        // Controller extras are added after the per-placement custom info, so on a shared key the
        // extras win.
        requestHeaders.clear();
        if (skipHeaders != null) {
            requestHeaders.putAll(skipHeaders);
        }
        AdExtras adExtras = adController.getAdExtras();
        if (adExtras != null) {
            HashMap<String, String> map = adExtras.getExtras();
            if (map != null) {
                requestHeaders.putAll(map);
            }
        }
        List<String> assetsPbWaterfalls = SkipCountdown.getInstance().getPbFiles();

        boolean isLoadedFromAssets = false;
        if (assetsPbWaterfalls != null && SkipCountdown.getInstance().getPbFiles().size() > 0) {
            String initStatus = SharedPrefs.get(ClientMetadata.getInstance().getContext()).getString("init_status", "");
            // The asset waterfall is used only after init_status is stored as "1", only for a
            // placement not yet preloaded, and only when the asset list holds "<placementId>.pb".
            if (!TextUtils.isEmpty(initStatus) && initStatus.equals("1") && preloadedPlacements.get(adRequest.getPlacementId()) == null) {//判断是否初始化过WindmillSDK
                if (SkipCountdown.getInstance().getPbFiles().contains(adRequest.getPlacementId() + ".pb")) {
                    isLoadedFromAssets = true;

                }
            }
        }

        if (isLoadedFromAssets) {
            InputStream is = null;
            WaterfallResponse waterfallResponse = null;
            StrategyConfig config = null;
            try {
                if (adController != null) {
                    adController.setStrategySource(adRequest, "0");
                }
                is = ClientMetadata.getInstance().getContext().getAssets().open(SkipCountdown.getInstance().getPbDirectory() + File.separator + adRequest.getPlacementId() + ".pb");
                // Decodes the bundled waterfall with its ADAPTER and wraps it in a response with
                // code 0 and an empty sign. That response goes to StrategyConfigFactory along with
                // strategyRequestListener.
                Waterfall waterfall = Waterfall.ADAPTER.decode(is);
                waterfallResponse = new WaterfallResponse.Builder().code(0).error_message("").uid(ClientMetadata.getUid()).sign("").waterfall(waterfall).build();
                config = StrategyConfigFactory.create(0, waterfallResponse, adRequest, strategyRequestListener);
                // Marks the placement so later loads skip the asset and use the cache or the
                // network.
                preloadedPlacements.put(adRequest.getPlacementId(), true);
                if (this.adRequest.getAdType() == 2) {
                    if (waterfallResponse.waterfall.strategy_realtime_refresh) {
                        sendBackStrategyRequest(waterfallResponse.sign);
                    }
                }
                // The early return still runs the finally block below.
                return;
            } catch (Exception e) {
                //读取预置策略失败，走缓存或网络请求
                e.printStackTrace();
            } finally {
                WMLogUtil.i(WMLogUtil.TAG, "-----LoadStrategy--finally--");
                // Runs after both a successful read and a failed one. It arms the first-stage
                // timeout as a preload using the config's load timeout, or the 5000/45000 default
                // when there is no config. After a failure, the load falls through to the cache or
                // network path.
                scheduleTimeout(this.adRequest.getAdType() == 2, true, config != null ? config.loadTimeout : 0);

                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // A cache entry holds "value", the cached response, and "key", a flag. A true flag sends a
        // network request with the cached sign; otherwise the cached response is used directly.
        Map<String, Object> cacheMap = PreloadCache.getInstance().get(this.adRequest.getPlacementId());
        if (cacheMap != null) {
            WaterfallResponse waterfallResponse = (WaterfallResponse) cacheMap.get("value");
            if (waterfallResponse != null) {
                Boolean key = (Boolean) cacheMap.get("key");
                if (key != null && key) {
                    sendFirstStrategyRequest(waterfallResponse.sign, adController);
                } else {
                    if (adController != null) {
                        adController.setStrategySource(adRequest, "0");
                    }
                    StrategyConfig config = StrategyConfigFactory.create(0, waterfallResponse, adRequest, strategyRequestListener);
                    // When the cached config's load timeout is zero, scheduleTimeout falls back to
                    // the stored per-placement value or to the default.
                    scheduleTimeout(this.adRequest.getAdType() == 2, false, config != null ? config.loadTimeout : 0);

                    if (this.adRequest.getAdType() == 2) {
                        if (waterfallResponse.waterfall != null && waterfallResponse.waterfall.strategy_realtime_refresh) {
                            sendBackStrategyRequest(waterfallResponse.sign);
                        }
                    }
                }
            } else {
                sendFirstStrategyRequest("", adController);
            }
        } else {
            sendFirstStrategyRequest("", adController);
        }


    }

    /**
     * Reports each entry of the shared inner network init list as a platform_aggre_init event. It
     * then clears that list so later loads do not report the same entries; any failure is ignored.
     */
    private void trackAggreInit(final WindMillAdRequest adRequest) {
        try {
            if (AdnInitConfig.innerAdnInits != null && AdnInitConfig.innerAdnInits.size() > 0) {
                List<WMNetworkConfig.WMInnerAdnInit> wmInnerAdnInits = AdnInitConfig.innerAdnInits;
                for (int i = 0; i < wmInnerAdnInits.size(); i++) {
                    final WMNetworkConfig.WMInnerAdnInit wmInnerAdnInit = wmInnerAdnInits.get(i);
                    PointTracker.trackEvent("platform_aggre_init", adRequest, null, StrategyManager.this, new PointTracker.PointExtraCallback() {
                        @Override
                        public void onAddExtra(Object point) {
                            if (point instanceof PointEntityWind) {
                                PointEntityWind pointEntity = (PointEntityWind) point;
                                pointEntity.setAggr_channel_id(String.valueOf(wmInnerAdnInit.getAdnId()));
                                pointEntity.setLoad_id(adRequest.getLoadId());
                                pointEntity.setAggr_appid(wmInnerAdnInit.getAppId());
                                pointEntity.setNetwork_version(wmInnerAdnInit.getVersion());

                            }
                        }
                    });
                }
                // The list is shared through AdnInitConfig, so clearing it affects every later
                // load in the process.
                wmInnerAdnInits.clear();
            }

        } catch (Throwable e) {
        }
    }

    /**
     * Arms the first-stage load timeout unless a 1003 message is already queued on loadHandler. A
     * positive given timeout wins. Otherwise a preload uses 5000 for ad type 2 or 45000 for
     * others. A non-preload first tries WMSdkConfig.loadAdTimeout; for example, with 0 given and
     * 8000 stored, 8000 is used.
     */
    private void scheduleTimeout(boolean isSplash, boolean isPreload, long splashLoadTimeoutSecond) {
        if (loadHandler == null) {
            return;
        }
        if (loadHandler.hasMessages(1003)) {
            WMLogUtil.e("----loadAd---" + "动态总超时---" + "第一阶段超时消息已存在，跳过重复设置");
        } else {
            int delaySecond = isSplash ? 5000 : 45000;
            long loadAdTimeout = WMSdkConfig.sharedInstance().loadAdTimeout(adRequest.getPlacementId());
            WMLogUtil.d(WMLogUtil.TAG, "-----LoadStrategy--sendEmptyMessageDelayed-- isSplash: " + isSplash + " " + splashLoadTimeoutSecond);
            if (isPreload) {
                if (splashLoadTimeoutSecond > 0) {
                    WMLogUtil.d("----loadAd---" + "动态总超时(预置)---" + "设置第一阶段超时---" + splashLoadTimeoutSecond);
                    scheduleFirstStageTimeout((int) splashLoadTimeoutSecond);
                } else {
                    WMLogUtil.d("----loadAd---" + "动态总超时（预置获取为0走默认）---" + "设置第一阶段超时---" + delaySecond);
                    scheduleFirstStageTimeout(delaySecond);
                }
            } else {

                if (splashLoadTimeoutSecond > 0) {
                    WMLogUtil.d("----loadAd---" + "动态总超时（缓存）---" + "设置第一阶段超时---" + splashLoadTimeoutSecond);
                    scheduleFirstStageTimeout((int) splashLoadTimeoutSecond);
                } else if (loadAdTimeout == 0) {
                    WMLogUtil.d("----loadAd---" + "动态总超时（默认）---" + "设置第一阶段超时---" + delaySecond);
                    scheduleFirstStageTimeout(delaySecond);
                } else {
                    WMLogUtil.d("----loadAd---" + "动态总超时（上次）---" + "设置第一阶段超时---" + loadAdTimeout);
                    scheduleFirstStageTimeout((int) loadAdTimeout);
                }

            }
        }
    }

    private void scheduleFirstStageTimeout(int timeoutSeconds) {
        sendTimeoutMessage(1003, timeoutSeconds);
    }

    private void scheduleSecondStageTimeout(int timeoutSeconds) {
        sendTimeoutMessage(1004, timeoutSeconds);
    }

    /**
     * The message is posted with no delay and carries the timeout value in arg1; the load handler
     * that receives it owns any waiting.
     */
    private void sendTimeoutMessage(int messageWhat, int timeoutSeconds) {
        if (loadHandler == null) {
            return;
        }
        Message message = Message.obtain();
        message.what = messageWhat;
        message.arg1 = timeoutSeconds;
        loadHandler.sendMessage(message);
    }


    /**
     * Tracks the respond_aggre_strategy event once per load, with group id, traffic weight, A/B
     * group, bid type, stage and config options. Serialized custom info and position headers are
     * added too. When the flag is set, it first records the request in StrategyCache.
     */
    public void recordRespondAggreStrategy(final boolean isSendBackStrategyRequest) {
        try {
            WMLogUtil.d("------recodeRespondAggreStrategy: " + respondRecorded);
            if (respondRecorded) {
                return;
            }
            if (isSendBackStrategyRequest) {
                StrategyCache.getInstance().record(adRequest);
            }

            PointTracker.track("respond_aggre_strategy", adRequest, new PointTracker.PointExtraCallback() {
                @Override
                public void onAddExtra(Object point) {
                    if (point instanceof PointEntityWind) {
                        PointEntityWind pointEntity = (PointEntityWind) point;
                        if (strategyConfig != null) {
                            pointEntity.setGroup_id(strategyConfig.groupId);
                            pointEntity.setTraffic_weight(String.valueOf(strategyConfig.trafficWeight));
                            if (strategyConfig.abTestEnabled) {
                                pointEntity.setAb_test(String.valueOf(strategyConfig.abTestGroup));
                            }
                        }
                        pointEntity.setIs_success("1");
                        pointEntity.setLoad_id(adRequest.getLoadId());
                        pointEntity.setSdk_operation_bid_type(String.valueOf(getBidType()));

                        if (!TextUtils.isEmpty(strategyStage)) {
                            pointEntity.setStrategy_stage(strategyStage);
                        }
                        if (strategyConfig != null && strategyConfig.options != null) {
                            Map<String, String> options = pointEntity.getOptions();
                            if (options != null) {
                                // Config options are merged into the event's existing options and
                                // override equal keys.
                                options.putAll(strategyConfig.options);
                                pointEntity.setOptions(options);
                            } else {
                                pointEntity.setOptions(strategyConfig.options);
                            }
                        }

                        try {
                            if (SkipCountdown.getInstance().getCustomInfo() != null) {
                                String customInfo = JSONSerializer.Serialize(SkipCountdown.getInstance().getCustomInfo());
                                if (!TextUtils.isEmpty(customInfo)) {
                                    pointEntity.setCustom_info(customInfo);
                                }
                            }
                            String placementId = adRequest.getPlacementId();
                            Map<String, String> positionHeaders = null;
                            // The headers sent with this load take precedence; per-placement
                            // custom info is used only when no headers were built.
                            if (!requestHeaders.isEmpty()) {
                                positionHeaders = requestHeaders;
                            } else if (!TextUtils.isEmpty(placementId)) {
                                if (SkipCountdown.getInstance().getPositionCustomInfo(placementId) != null) {
                                    positionHeaders = SkipCountdown.getInstance().getPositionCustomInfo(placementId);
                                }
                            }
                            if (positionHeaders != null) {
                                String positionStr = JSONSerializer.Serialize(positionHeaders);
                                pointEntity.setAd_position_custom_info(positionStr);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
            // Set only after tracking returns without throwing, so a failed attempt lets a later
            // call try again.
            respondRecorded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Hands a final strategy list to a dispatcher. Each strategy gets its list index,
     * header-bidding ones are announced to the status listener as bidding successes, and the
     * listener is told the list is ready. A dispatcher is then built from dispatchMode: 0
     * waterfall, 1 parallel, 2 bidding. A null or empty list ends the load with a no-fill error.
     */
    private void dispatchStrategies(List<AdStrategy> strategyList, boolean isSendBackStrategyRequest) {
        // The respond event is recorded before the empty check, so it is tracked even for a
        // no-fill.
        recordRespondAggreStrategy(isSendBackStrategyRequest);
        if (strategyList != null && strategyList.size() > 0) {
            for (int loc = 0; loc < strategyList.size(); loc++) {
                AdStrategy adStrategy = strategyList.get(loc);
                adStrategy.setIndex(loc);

                if (adController != null && adStrategy.isHeaderBidding()) {
                    WMAdSourceStatusListener wmAdSourceStatusListener = adController.getAdSourceStatusListener();
                    if (wmAdSourceStatusListener != null) {
                        AdInfo adInfo = new AdInfo(adStrategy);
                        adInfo.fillData(adRequest);
                        wmAdSourceStatusListener.onAdSourceBiddingSuccess(adInfo);
                    }
                }
            }
            if (listener != null) {
                listener.onStrategyReady(strategyList, strategyConfig);
            }

            WMFilter filter = null;
            FilterProvider filterProvider = adController.getFilterProvider();
            if (filterProvider != null) {
                filter = filterProvider.getFilter();
            }

            // A mode outside 0 to 2 builds no dispatcher here, and runDispatcher starts whatever
            // strategyHandler holds.
            switch (strategyConfig.dispatchMode) {
                case 0:
                    strategyHandler = new WaterfallDispatcher(listener, strategyList, strategyConfig.concurrency, filter);
                    break;
                case 1:
                    strategyHandler = new ParallelDispatcher(listener, strategyList, strategyConfig.concurrency, filter);
                    break;
                case 2:
                    strategyHandler = new BiddingDispatcher(listener, strategyList, filter);
                    break;
            }

            runDispatcher();
        } else {
            WindMillError windMillError = WindMillError.ERROR_AD_NO_FILL.copy();
            if (listener != null) {
                listener.onLoadFailure(windMillError, adRequest.getPlacementId(), null);
            }
        }
    }

    /**
     * The dispatcher helpers below forward to the current dispatcher. Before dispatchStrategies
     * has built one they do nothing, and getDispatchedStrategies returns null.
     */
    public void runDispatcher() {
        if (strategyHandler != null) {
            strategyHandler.start();
        }
    }

    public void dispatchStrategy(AdStrategy strategy) {
        if (strategyHandler != null) {
            strategyHandler.dispatch(strategy);
        }
    }

    public List<AdStrategy> getDispatchedStrategies() {
        if (strategyHandler != null) {
            return strategyHandler.getStrategies();
        }
        return null;
    }

    public void stopDispatcher() {
        if (strategyHandler != null) {
            strategyHandler.stop();
        }
    }


    public Map<String, WMAdapterError> getStrategyErrors() {
        return strategyErrors;
    }

    /**
     * Serializes strategyErrors as a JSON list of single-entry maps keyed
     * "channelName-placementId", and returns null on failure. Looping over a copy of the keys
     * avoids a concurrent-modification failure if an error is added during the loop.
     */
    private String serializeErrors() {
        try {
            List<Map<String, String>> errors = new ArrayList<>();

            for (String key : new CopyOnWriteArraySet<>(strategyErrors.keySet())) {
                WMAdapterError wmAdapterError = strategyErrors.get(key);
                if (wmAdapterError != null) {
                    Map<String, String> error = new HashMap<>();
                    error.put(key, wmAdapterError.toString());
                    errors.add(error);
                }
            }
            return JSONSerializer.Serialize(errors);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Waterfall getWaterfall() {
        return waterfall;
    }


    /**
     * 释放竞价控制器
     */
    public void releaseBidController() {
        // Does nothing when no parallel test was started for this load.
        if (biddingController != null) {
            biddingController.release();
        }
    }

    /**
     * Returns the live map, so a caller's changes also reach the respond tracking of this load.
     */
    public HashMap<String, String> getRequestHeaders() {
        return requestHeaders;
    }


    /**
     * Implemented by the strategyRequestListener field. The first argument is the stage: 0 or 1
     * for a first-stage waterfall, any other value for a final list.
     */
    public interface StrategyRequestListener {
        void onStrategySuccess(int strategyType, List<AdStrategy> strategies, StrategyConfig strategyConfig, Waterfall waterfall);

        void onStrategyError(List<AdStrategy> adStrategies, AdStrategy failStrategy, int errorCode, String message);
    }

    /**
     * Supplied to the constructor. requestPrice starts a client price lookup answered through
     * PriceCallback, getBiddingOptions adds options to server bidding entries, and onStrategyReady
     * or onLoadFailure ends the strategy phase of a load.
     */
    public interface StrategyListener {
        void onStrategyReady(List<AdStrategy> strategies, StrategyConfig strategyConfig);

        void requestPrice(AdStrategy strategy, StrategyManager.PriceCallback callback);

        void onBidReady(AdStrategy strategy, BidController.BidCallback callback);

        void onLoadFailure(WindMillError windMillError, String placementId, List<AdStrategy> strategies);

        void onStrategyWon(AdStrategy wonStrategy);

        void onStrategyLost(AdStrategy failedStrategy);

        Map<String, String> getBiddingOptions(AdStrategy strategy);

        void onBidFailure(AdStrategy strategy, WindMillError windMillError);
    }

    /**
     * Answers to requestPrice. The round counts one answer per client strategy, and onPriceTimeout
     * is invoked by timeoutHandler when the deadline passes.
     */
    public interface PriceCallback {
        void onPriceSuccess(AdStrategy strategy, String price);

        void onPriceFail(AdStrategy strategy, WMAdapterError wmAdapterError);

        void onPriceTimeout(WMAdapterError wmAdapterError);
    }
}
