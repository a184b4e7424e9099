/*
 * Mutable record of one ad source in a placement's waterfall. The strategy service sets the ids,
 * priorities, bidding flags and option maps through public fields. Adapters read them through
 * getters and write back the load's price, currency, pecpm, gross eCPM, bid error info, reward
 * data and network options. The static channelIds set, shared by all instances, decides through
 * the keep flag whether setChannelObject holds on to a network's object. getStrategyInfo then
 * reduces the source to a few ids for logging.
 */
package com.velrilio.sdk.strategy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One ad source of a placement: the network, its slot and its price. The strategy service (its
 * caller) fills the public fields; the adapters read them and record the load's bid, price and
 * channel object on it.
 */
public class AdStrategy {
    /**
     * The channels whose channel object the strategy keeps (setChannelObject). The caller fills
     * it.
     */
    public static final Set<Integer> channelIds = new HashSet<>();

    /**
     * The network's channel id; getStrategyInfo and PointTracker read it.
     */
    public int channelId;
    public String adnName;
    public String placementId;
    /**
     * getStrategyInfo logs this next to placementId, so the network-side id and the SDK's own id
     * appear together.
     */
    public String networkPlacementId;
    public String groupId;
    public String ruleId;
    public String strategyId;
    public int experimentId;
    public int abFlag;
    public int aggreWaterfallId;
    /**
     * Integer rather than int, so a source with no index stays null; unboxing it into an int would
     * throw.
     */
    public Integer adSourceIndex;
    /**
     * A load id per source, separate from the request's loadId.
     */
    public String loadId;
    public int adType;
    public int subType;
    public int adStyle;
    public String nativeType;
    public int networkAdType;
    public int isNativeAdSource;
    public int adModel;
    public int fillType;
    public int loadPriority;
    public int playPriority;
    public int headerBidding;
    public int bidType;
    public int bidMode;
    public int biddingType;
    public boolean serverBidding;
    public boolean clientBidding;
    public boolean bidLoad;
    public boolean skipLoad;
    /**
     * Defaults to true, while every other boolean here starts false.
     */
    public boolean useChannelIsReady = true;
    public int rewardType;
    public int rewardStrategy;
    public int rewardTiming;
    /**
     * The bid floor is an int, while the prices below are kept as text.
     */
    public int bidFloor;
    public String bidFloorCurrency;
    public String currency;
    /**
     * setPrice writes this field even though its name differs; getEcpm and getStrategyInfo read
     * it.
     */
    public String ecpm;
    /**
     * Written by setBidPrice and kept apart from ecpm.
     */
    public String bidPrice;
    public String pecpm;
    public String groEcpm;
    public boolean isPdb;
    public int pdbPriority;
    public String noAdUrl;
    public List<String> banPkgNames;
    /**
     * Null until the strategy service sets it.
     */
    public HbResponse hbResponse;
    public BidErrorInfo bidErrorInfo;
    /**
     * These maps start null (serverExtra aside), so callers must check before reading them.
     */
    public Map<String, Object> serverOptions;
    public HashMap<String, String> localOptions;
    public Map<String, Object> initServerExtra;
    /**
     * Changed in place by the adapters: bid floor, eCpm, SaaS entries and ids go into it.
     */
    public Map<String, Object> serverExtra = new HashMap<>();
    public Map<String, String> saasExtra;
    public Map<String, String> saasOptions;
    public Map<String, Object> networkOptions;
    public Map<String, Object> rewardData;
    /**
     * Set only through setChannelObject, which may also clear it.
     */
    public Object channelObject;

    public int getChannelId() {
        return channelId;
    }

    public String getAdnName() {
        return adnName;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getRuleId() {
        return ruleId;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public int getExperimentId() {
        return experimentId;
    }

    public int getAbFlag() {
        return abFlag;
    }

    public int getAggreWaterfallId() {
        return aggreWaterfallId;
    }

    public Integer getAdSourceIndex() {
        return adSourceIndex;
    }

    public String getLoadId() {
        return loadId;
    }

    public int getAdType() {
        return adType;
    }

    public int getSubType() {
        return subType;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public String getNativeType() {
        return nativeType;
    }

    public int getNetworkAdType() {
        return networkAdType;
    }

    public int getIsNativeAdSource() {
        return isNativeAdSource;
    }

    public int getAdModel() {
        return adModel;
    }

    public int getFillType() {
        return fillType;
    }

    public int getLoadPriority() {
        return loadPriority;
    }

    public int getPlayPriority() {
        return playPriority;
    }

    public int getHeaderBidding() {
        return headerBidding;
    }

    public int getBidType() {
        return bidType;
    }

    public int getBidMode() {
        return bidMode;
    }

    public int getBiddingType() {
        return biddingType;
    }

    public boolean isServerBidding() {
        return serverBidding;
    }

    public boolean isClientBidding() {
        return clientBidding;
    }

    public boolean isBidLoad() {
        return bidLoad;
    }

    public boolean isUseChannelIsReady() {
        return useChannelIsReady;
    }

    public int getRewardType() {
        return rewardType;
    }

    public int getRewardStrategy() {
        return rewardStrategy;
    }

    public int getRewardTiming() {
        return rewardTiming;
    }

    public int getBidFloor() {
        return bidFloor;
    }

    public String getBidFloorCurrency() {
        return bidFloorCurrency;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Adapters overwrite the currency with the one the network reported.
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getEcpm() {
        return ecpm;
    }

    /**
     * Stores the price into ecpm, so a later getEcpm returns this value.
     */
    public void setPrice(String ecpm) {
        this.ecpm = ecpm;
    }

    public void setBidPrice(String bidPrice) {
        this.bidPrice = bidPrice;
    }

    public String getPecpm() {
        return pecpm;
    }

    public void setPecpm(String pecpm) {
        this.pecpm = pecpm;
    }

    public String getGroEcpm() {
        return groEcpm;
    }

    public void setGroEcpm(String groEcpm) {
        this.groEcpm = groEcpm;
    }

    public List<String> getBanPkgNames() {
        return banPkgNames;
    }

    public HbResponse getHbResponse() {
        return hbResponse;
    }

    public void setBidErrorInfo(BidErrorInfo bidErrorInfo) {
        this.bidErrorInfo = bidErrorInfo;
    }

    public Map<String, Object> getServerOptions() {
        return serverOptions;
    }

    public HashMap<String, String> getLocalOptions() {
        return localOptions;
    }

    public Map<String, Object> getInitServerExtra() {
        return initServerExtra;
    }

    public Map<String, Object> getServerExtra() {
        return serverExtra;
    }

    public Map<String, String> getSaasExtra() {
        return saasExtra;
    }

    public Map<String, String> getSaasOptions() {
        return saasOptions;
    }

    public Map<String, Object> getNetworkOptions() {
        return networkOptions;
    }

    /**
     * Merged into the options already held.
     */
    public void putNetworkOptions(Map<String, Object> options) {
        // The map is created on the first merge, so callers need not set it up; a null argument
        // would still throw in putAll.
        if (networkOptions == null) {
            networkOptions = new HashMap<>();
        }
        // A key already present is overwritten by the new value.
        networkOptions.putAll(options);
    }

    public void setRewardData(Map<String, Object> rewardData) {
        this.rewardData = rewardData;
    }

    public Object getChannelObject() {
        return channelObject;
    }

    /**
     * Keeps the network's object only when keep is set (the channel is in channelIds).
     */
    public void setChannelObject(Object object, boolean keep) {
        // Passing false also drops any object kept earlier: for example, setChannelObject(ad,
        // false) leaves channelObject null.
        channelObject = keep ? object : null;
    }

    /**
     * The ids that tell this source apart, for the log.
     */
    public Map<String, Object> getStrategyInfo() {
        // LinkedHashMap keeps the insertion order, so the log always lists channelId, adnName,
        // placementId, networkPlacementId and ecpm in that order.
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("channelId", channelId);
        info.put("adnName", adnName);
        info.put("placementId", placementId);
        info.put("networkPlacementId", networkPlacementId);
        info.put("ecpm", ecpm);
        return info;
    }

    /**
     * A network's header-bidding response.
     */
    public static class HbResponse {
        /**
         * The response may come as text or as bytes; either may be null.
         */
        public String responseStr;
        public byte[] responseBytes;

        public String getResponseStr() {
            return responseStr;
        }

        public byte[] getResponseBytes() {
            return responseBytes;
        }
    }

    /**
     * What a bid left for its win or loss report. The adapters fill only hbId, the bid's id.
     */
    public static class BidErrorInfo {
        public final String errorCode;
        public final String errorMessage;
        public final String hbId;
        public final String ecpm;
        /**
         * tracking and extra are stored as passed in, not copied, so later changes to the caller's
         * list or map show up here.
         */
        public final List<String> tracking;
        public final int bidType;
        public final Map<String, Object> extra;

        public BidErrorInfo(String errorCode, String errorMessage, String hbId, String ecpm,
                            List<String> tracking, int bidType, Map<String, Object> extra) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.hbId = hbId;
            this.ecpm = ecpm;
            this.tracking = tracking;
            this.bidType = bidType;
            this.extra = extra;
        }
    }
}
