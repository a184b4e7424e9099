/*
 * Plain holder for one ad request's type, placement, user, load id, count and options, with public
 * fields that callers set directly and getters that read them.
 */
package com.velrilio.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad request, filled by its caller. The options travel to the network adapters, which may add
 * to them.
 */
public class WindMillAdRequest {
    public int adType;
    public String placementId;
    public String userId;
    public String loadId;
    /**
     * Defaults to one ad when the caller sets no count.
     */
    public int adCount = 1;
    /**
     * Created empty for each request, so adapters can add entries without a null check; getOptions
     * returns this same map, so additions are shared with the caller.
     */
    public Map<String, Object> options = new HashMap<>();
    /**
     * Set when the load is made outside this SDK: the adapters then start no load of their own.
     */
    public boolean isLoadToOut;

    public int getAdType() {
        return adType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUserId() {
        return userId;
    }

    public String getLoadId() {
        return loadId;
    }

    public int getAdCount() {
        return adCount;
    }

    public Map<String, Object> getOptions() {
        return options;
    }
}
