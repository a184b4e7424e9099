/*
 * Checks AdInfo, built from an AdStrategy and filled from a WindMillAdRequest, through the JSON
 * its toString produces. The first test sets many strategy and request fields and reads them back
 * under their JSON keys; the second covers the cases that derive network_adType and reward_timing.
 */
package com.velrilio.sdk.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.strategy.AdStrategy;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;

/**
 * V9: AdInfo, the snapshot of an ad source, and its JSON text.
 */
@RunWith(RobolectricTestRunner.class)
public class AdInfoTest {

    @Test
    public void snapshotOfTheStrategyAndRequestAsJson() throws Exception {
        AdStrategy strategy = new AdStrategy();
        strategy.channelId = 16;
        strategy.adnName = "net16";
        strategy.placementId = "P";
        strategy.ecpm = "120";
        strategy.headerBidding = 2;
        // A networkAdType of 4 comes out as 5 under network_adType.
        strategy.networkAdType = 4;
        strategy.isNativeAdSource = 1;
        strategy.rewardTiming = 1;
        strategy.serverOptions = new HashMap<>(Collections.singletonMap("scene_id", "home"));
        // The network options appear as a nested object under netWorkOptions.
        strategy.putNetworkOptions(Collections.singletonMap("slot", 7));
        strategy.channelObject = new StringBuilder();
        WindMillAdRequest request = new WindMillAdRequest();
        request.userId = "U1";
        request.loadId = "L9";
        // fillData copies the request's loadId, userId and options into the snapshot.
        request.options.put("k", "v");

        AdInfo info = new AdInfo(strategy);
        info.fillData(request);
        JSONObject json = new JSONObject(info.toString());
        assertEquals("net16", json.getString("networkName"));
        assertEquals(16, json.getInt("networkId"));
        assertEquals("120", json.getString("eCPM"));
        assertTrue(json.getBoolean("isHeaderBidding"));
        assertEquals(5, json.getInt("network_adType"));
        assertEquals(1, json.getInt("reward_timing"));
        assertEquals("home", json.getString("scene"));
        assertEquals("L9", json.getString("loadId"));
        assertEquals("U1", json.getString("userId"));
        // Currency is never set here, and the snapshot reports CNY.
        assertEquals("CNY", json.getString("currency"));
        assertEquals("v", json.getJSONObject("options").getString("k"));
        assertEquals(7, json.getJSONObject("netWorkOptions").getInt("slot"));
        // The channel object is written as its class name, not its contents.
        assertEquals("java.lang.StringBuilder", json.getString("channelObject"));
    }

    @Test
    public void networkAdTypeAndRewardTiming() throws Exception {
        AdStrategy strategy = new AdStrategy();
        strategy.adType = 2;
        strategy.networkAdType = 1;
        strategy.rewardTiming = 1;
        JSONObject json = new JSONObject(new AdInfo(strategy).toString());
        // With adType 2 and networkAdType 1, network_adType stays 1 and reward_timing is 0 even
        // though rewardTiming is 1.
        assertEquals(1, json.getInt("network_adType"));
        assertEquals(0, json.getInt("reward_timing"));
        // Without network options, the netWorkOptions key is left out.
        assertFalse(json.has("netWorkOptions"));

        strategy.networkAdType = 9;
        // An unmapped networkAdType of 9 yields 2, the same value as the strategy's adType.
        assertEquals(2, new AdInfo(strategy).getNetwork_adType());
    }
}
