/*
 * Captures a snapshot of one ad source's configuration for reporting to callers. The constructor
 * copies ids, pricing, priorities and flags from an AdStrategy and derives network_adType and
 * reward_timing from it. fillData then overlays the request's user id, load id and options, and
 * fillNetWorkOption can replace the serialized network options. After that, only pecpm and the
 * public fields change. The channel object is held only weakly, and toString renders everything as
 * a JSON string.
 */
package com.velrilio.sdk.models;

import android.text.TextUtils;

import com.czhj.sdk.common.json.JSONSerializer;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.strategy.AdStrategy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdInfo {
    private int bidType;
    private String ruleId;
    private String loadId = "";
    private String eCPM;
    /**
     * This is a fixed default that no code here changes, so toString and getCurrency always report
     * it.
     */
    private String currency = "CNY";
    private boolean isHeaderBidding;
    private String placementId;
    private String userId = "";
    private String scene = "";
    /**
     * fillData replaces this map wholesale, and getOptions returns the live map, so callers can
     * mutate it.
     */
    private Map<String, Object> options = new HashMap<>();// adrequest的数据
    /**
     * This is stored as serialized JSON text, not as a map; toString parses it back, so it must
     * hold a JSON object or be empty.
     */
    public String netWorkOptions = "";
    private String networkName;//adn名字
    private String networkPlacementId;
    private int networkId;
    private int adType;
    private int network_adType;
    private String groupId;
    private int loadPriority;
    private int playPriority;
    private int abFlag;
    private int aggreWaterfallId;//聚合规则Id
    public int isNativeAdSource;
    /**
     * The reference is weak so that this info does not keep the network's ad object alive;
     * getChannelObject may return null once that object is collected.
     */
    private WeakReference<Object> objectWeakReference;
    private Integer adSourceIndex;
    private int reward_timing;
    private String pecpm;

    /**
     * A null strategy leaves every field at its default: empty loadId, userId and scene, CNY
     * currency, and zeros or nulls elsewhere.
     */
    public AdInfo(AdStrategy adStrategy) {
        if (adStrategy != null) {
            placementId = adStrategy.getPlacementId();
            networkPlacementId = adStrategy.getNetworkPlacementId();
            networkId = adStrategy.getChannelId();
            networkName = adStrategy.getAdnName();
            groupId = adStrategy.getGroupId();
            ruleId = adStrategy.getRuleId();
            abFlag = adStrategy.getAbFlag();
            eCPM = adStrategy.getEcpm();
            // Any nonzero header-bidding value counts as true.
            isHeaderBidding = adStrategy.getHeaderBidding() != 0;
            adType = adStrategy.getAdType();
            loadPriority = adStrategy.getLoadPriority();
            playPriority = adStrategy.getPlayPriority();
            aggreWaterfallId = adStrategy.getAggreWaterfallId();
            isNativeAdSource = adStrategy.getIsNativeAdSource();
            Object object = adStrategy.getChannelObject();
            if (object != null) {
                objectWeakReference = new WeakReference<>(object);
            }
            bidType = adStrategy.getBidType();
            // fillData can later overwrite this loadId with the request's load id.
            loadId = adStrategy.getLoadId();
            adSourceIndex = adStrategy.getAdSourceIndex();
            pecpm = adStrategy.getPecpm();
            //根据adn的广告类型确定network_adType，本地模板广告统一为5
            int type = adStrategy.getNetworkAdType();
            // For example, type 2 with isNativeAdSource 1 gives 5, type 2 otherwise stays 2, and
            // an unlisted type such as 3 falls back to the strategy's adType.
            switch (type) {
                case 1: {
                    network_adType = 1;
                }
                break;
                case 2: {
                    network_adType = 2;
                    if (adStrategy.getIsNativeAdSource() == 1) {
                        network_adType = 5;
                    }

                }
                break;
                case 4: {
                    network_adType = 4;
                    if (adStrategy.getIsNativeAdSource() == 1) {
                        network_adType = 5;
                    }
                }
                break;
                case 7: {
                    network_adType = 7;
                    if (adStrategy.getIsNativeAdSource() == 1) {
                        network_adType = 5;
                    }
                }
                break;
                case 5: {
                    network_adType = 5;
                }
                break;
                default: {
                    network_adType = adStrategy.getAdType();
                }
                break;
            }
            // This check runs after the switch, so the derived value decides: only network_adType
            // 1 forces reward_timing to 0, and every other value copies the strategy's timing.
            if (network_adType == 1) {
                reward_timing = 0;
            } else {
                reward_timing = adStrategy.getRewardTiming();
            }
            if (adStrategy.getServerOptions() != null) {
                // The cast requires scene_id to be a String or absent; an empty or missing scene
                // keeps the default empty string.
                String scene = (String) adStrategy.getServerOptions().get("scene_id");
                if (!TextUtils.isEmpty(scene)) {
                    this.scene = scene;
                }
            }
            if (adStrategy.getNetworkOptions() != null) {
                netWorkOptions = JSONSerializer.Serialize(adStrategy.getNetworkOptions());
            }
        }

    }

    /**
     * This is meant to run after construction. A null request changes nothing; otherwise userId
     * and loadId are overwritten, and options are cleared before copying so that keys from an
     * earlier request do not linger.
     */
    public void fillData(WindMillAdRequest adRequest) {
        if (adRequest != null) {
            userId = adRequest.getUserId();
            loadId = adRequest.getLoadId();
            options.clear();
            options.putAll(adRequest.getOptions());
        }
    }

    /**
     * This replaces whatever the constructor serialized; null input keeps the previous value.
     */
    public void fillNetWorkOption(Map<String, Object> networkOptions) {
        if (networkOptions != null) {
            netWorkOptions = JSONSerializer.Serialize(networkOptions);
        }
    }

    public int getBidType() {
        return bidType;
    }

    public Integer getAdSourceIndex() {
        return adSourceIndex;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    public int getNetworkId() {
        return networkId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getAbFlag() {
        return abFlag;
    }

    public int getLoadPriority() {
        return loadPriority;
    }

    public int getPlayPriority() {
        return playPriority;
    }

    public String geteCPM() {
        return eCPM;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isHeaderBidding() {
        return isHeaderBidding;
    }

    public String getLoadId() {
        return loadId;
    }

    public String getUserId() {
        return userId;
    }

    public int getAdType() {
        return adType;
    }

    public int getNetwork_adType() {
        return network_adType;
    }

    public String getScene() {
        return scene;
    }

    public String getRuleId() {
        return ruleId;
    }

    public int getAggreWaterfallId() {
        return aggreWaterfallId;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public String getNetWorkOptions() {
        return netWorkOptions;
    }

    public int getIsNativeAdSource() {
        return isNativeAdSource;
    }

    public int getReward_timing() {
        return reward_timing;
    }

    public String getPecpm() {
        return pecpm;
    }

    public void setPecpm(String pecpm) {
        this.pecpm = pecpm;
    }

    /**
     * This returns null both when no channel object was given and when the weakly held object has
     * been garbage-collected.
     */
    public Object getChannelObject() {
        if (objectWeakReference != null) {
            return objectWeakReference.get();
        }
        return null;
    }

    @Override
    public String toString() {
        // All puts share one try block, so a failure, for example netWorkOptions that is not a
        // JSON object, stops the later keys and the partial object is still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("placementId", placementId);
            jsonObject.put("networkPlacementId", networkPlacementId);
            jsonObject.put("networkId", networkId);
            jsonObject.put("networkName", networkName);
            jsonObject.put("groupId", groupId);
            jsonObject.put("ruleId", ruleId);
            jsonObject.put("abFlag", abFlag);
            jsonObject.put("loadPriority", loadPriority);
            jsonObject.put("playPriority", playPriority);
            jsonObject.put("eCPM", eCPM);
            jsonObject.put("currency", currency);
            jsonObject.put("isHeaderBidding", isHeaderBidding);
            jsonObject.put("loadId", loadId);
            jsonObject.put("userId", userId);
            jsonObject.put("adType", adType);
            jsonObject.put("network_adType", network_adType);
            jsonObject.put("scene", scene);
            jsonObject.put("pecpm", pecpm);
            jsonObject.put("bidType", bidType);
            jsonObject.put("isNativeAdSource", isNativeAdSource);
            jsonObject.put("reward_timing", reward_timing);
            jsonObject.put("aggreWaterfallId", aggreWaterfallId);
            // With org.json, putting a null value removes the key, so adSourceIndex is omitted
            // when unset.
            jsonObject.put("adSourceIndex", adSourceIndex);
            // Options are added only when non-empty, so an empty map leaves no options key.
            if (options != null && !options.isEmpty()) {
                jsonObject.put("options", new JSONObject(options));
            }
            if (!TextUtils.isEmpty(netWorkOptions)) {
                jsonObject.put("netWorkOptions", new JSONObject(netWorkOptions));
            }
            if (objectWeakReference != null) {
                Object obj = objectWeakReference.get();
                if (obj != null) {
                    // Only the class name is emitted, never the object itself.
                    jsonObject.put("channelObject", obj.getClass().getName());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
