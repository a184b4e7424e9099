/*
 * Registry of the last bid for each placement, keyed by placement id, held in one eagerly created
 * instance.
 */
package com.velrilio.sdk.strategy;

import com.velrilio.sdk.models.BidInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The last bid of each placement, by placement id, as the strategy service (its caller) puts it in
 * bidInfos.
 */
public class StrategyCache {
    private static final StrategyCache instance = new StrategyCache();

    public final Map<String, BidInfo> bidInfos = new ConcurrentHashMap<>();

    public static StrategyCache getInstance() {
        return instance;
    }

    public BidInfo getBidInfo(String placementId) {
        // Returns null for a placement with no bid recorded; a null placementId throws, because
        // ConcurrentHashMap rejects null keys.
        return bidInfos.get(placementId);
    }
}
