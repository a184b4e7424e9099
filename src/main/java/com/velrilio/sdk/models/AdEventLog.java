/*
 * Holds one ad event record (id, timestamp, ad type, priority, message) and offers a static hook
 * for logging an event against a request and strategy.
 */
package com.velrilio.sdk.models;

import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.strategy.AdStrategy;

import java.util.Map;

/**
 * 广告事件
 *
 */
public class AdEventLog {

    public int eventId;
    public long timestamp;
    public int adType;
    public String message;
    public int priority;

    /**
     * The parameter order puts priority before message, unlike the field order, so callers must
     * pass them in that order.
     */
    public AdEventLog(int eventId, long timestamp, int adType, int priority, String message) {
        this.eventId = eventId;
        this.timestamp = timestamp;
        this.adType = adType;
        this.message = message;
        this.priority = priority;
    }

    public static void addEvent(int eventId, WindMillAdRequest request, AdStrategy strategy, Map extra) {
        try {
            strategy.getLoadId();
        } catch (Exception e) {
        }

    }

}
