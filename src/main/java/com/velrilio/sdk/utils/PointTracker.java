/*
 * Creates a tracking point from the request's placement and load id and the strategy's channel,
 * lets an optional callback add extras, and then writes it to the Sigmob info log.
 */
package com.velrilio.sdk.utils;

import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.point.PointEntityWind;
import com.velrilio.sdk.strategy.AdStrategy;

/**
 * Builds a tracking point, lets the caller fill it and logs it. Its upload belongs to the SDK core,
 * which is out of this build.
 */
public class PointTracker {

    /**
     * Called once per point, before it is logged.
     */
    public interface PointExtraCallback {
        void onAddExtra(Object point);
    }

    /**
     * source is the part that reports the point; the adapters report as none.
     */
    public static void track(String category, WindMillAdRequest request, AdStrategy strategy, Object source,
                             PointExtraCallback callback) {
        // request and strategy must be non-null; source is not read here.
        PointEntityWind point = new PointEntityWind(category, request.getPlacementId(), strategy.getChannelId());
        point.setLoad_id(request.getLoadId());
        if (callback != null) {
            // The callback receives the point typed as Object, so it must cast to PointEntityWind
            // to change it.
            callback.onAddExtra(point);
        }
        // String concatenation calls toString, so the logged text is the point's JSON.
        SigmobLog.i("point " + point);
    }
}
