/*
 * Plays network events into the reward, interstitial, banner and native adapters and checks what
 * reaches the recording connector. Each adapter is made ready first; the test then loads it, plays
 * back replies with call* methods, and compares the connector's calls, and where it matters its
 * strategies, against an exact list. The tests pin down three things: repeated network events such
 * as a second close or a second load failure are dropped, reward timing for interstitials, and
 * which strategy each event carries.
 */
package com.velrilio.sdk.custom;

import static com.velrilio.sdk.custom.TestNetwork.ready;
import static com.velrilio.sdk.custom.TestNetwork.request;
import static com.velrilio.sdk.custom.TestNetwork.strategy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.strategy.AdStrategy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * V3 to V6: events from a network's reward, interstitial, banner and native adapters to the
 * connector.
 */
@RunWith(RobolectricTestRunner.class)
public class WMCustomAdaptersTest {
    /**
     * Records each event's name and arguments in calls and the strategy passed with it in
     * strategies, as the assertions compare them.
     */
    private final Recorder connector = new Recorder();

    @After
    public void tearDown() {
        // channelIds is shared static state; the interstitial test adds 9 to it, and leaving it
        // set would change other tests' reward handling.
        AdStrategy.channelIds.clear();
    }

    @Test
    public void rewardReportsCloseAndLoadFailureOncePerLoad() {
        TestNetwork.Reward a = ready(new TestNetwork.Reward("a"), connector);
        AdStrategy s = strategy(9);
        a.loadInnerAd(null, null, request(), s, false);
        a.callLoadFail(new WMAdapterError(3, "no fill"));
        // The second failure of the same load is dropped; only one 3 no fill appears.
        a.callLoadFail(new WMAdapterError(3, "no fill"));
        a.loadInnerAd(null, null, request(), s, false);
        a.callLoadFail(new WMAdapterError(4, "timeout"));
        // A success after the second load's failure is still reported as ready and success.
        a.callLoadSuccess();
        a.showInnerAd(null, null, s);
        a.callVideoAdShow();
        a.callVideoAdClick();
        a.callVideoAdPlayComplete();
        Map<String, Object> data = Collections.singletonMap("amount", 10);
        a.callVideoAdRewardWithData(true, data);
        a.callVideoAdClosed();
        // The second close is dropped, so the list ends with a single adapterDidCloseAd.
        a.callVideoAdClosed();

        assertEquals(Arrays.asList("adapterDidFailToLoadAd a 3 no fill", "adapterDidFailToLoadAd a 4 timeout",
                "adapterDidLoadAdReady a", "adapterDidLoadAdSuccessAd a", "adapterDidStartPlayingAd a",
                "adapterDidAdClick a", "adapterDidPlayEndAd a", "adapterDidRewardAd a true", "adapterDidCloseAd a"),
                connector.calls);
        // The reward data is kept on the strategy as the same map instance.
        assertSame(data, s.rewardData);
    }

    @Test
    public void interstitialRewardsOnClickOrOnCloseByRewardType() {
        AdStrategy.channelIds.add(9);
        // With rewardType 2 the reward follows the first click, and with 1 it comes at close, just
        // before the close event; in both cases it comes once, and clicks are never deduplicated.
        assertEquals(Arrays.asList("adapterDidAdClick interstitial", "adapterDidRewardAd interstitial true",
                "adapterDidAdClick interstitial", "adapterDidCloseAd interstitial"), interstitialEvents(2));
        connector.calls.clear();
        assertEquals(Arrays.asList("adapterDidAdClick interstitial", "adapterDidAdClick interstitial",
                "adapterDidRewardAd interstitial true", "adapterDidCloseAd interstitial"), interstitialEvents(1));
    }

    /**
     * Returns only the events after loading, since the connector's calls are cleared once the load
     * succeeds.
     */
    private List<String> interstitialEvents(int rewardType) {
        TestNetwork.Interstitial a = ready(new TestNetwork.Interstitial(), connector);
        AdStrategy s = strategy(9);
        s.adModel = 1;
        s.rewardType = rewardType;
        a.loadInnerAd(null, null, request(), s, false);
        a.callLoadSuccess();
        // A successful interstitial load stores the network's ad object on the strategy.
        assertEquals("ad object", s.getChannelObject());
        connector.calls.clear();
        a.callVideoAdClick();
        a.callVideoAdClick();
        a.callVideoAdClosed();
        a.callVideoAdClosed();
        return connector.calls;
    }

    @Test
    public void bannerEventsCarryTheLatestStrategy() {
        TestNetwork.Banner a = ready(new TestNetwork.Banner(), connector);
        AdStrategy loaded = strategy(9);
        AdStrategy latest = strategy(9);
        a.loadInnerAd(null, null, request(), loaded, false);
        a.callLoadSuccess();
        // Replaces the strategy after loading, so the load events carry the loaded strategy and
        // every later event carries latest.
        a.updateAdStrategy(latest);
        a.callBannerAdShow();
        a.callBannerAdClick();
        a.callBannerAdClosed();

        assertEquals(Arrays.asList("adapterDidLoadAdReady banner", "adapterDidLoadAdSuccessAd banner",
                "adapterDidStartPlayingAd banner", "adapterDidAdClick banner", "adapterDidCloseAd banner"), connector.calls);
        assertEquals(Arrays.asList(loaded, loaded, latest, latest, latest), connector.strategies);
    }

    @Test
    public void nativeEventsCarryEachItemsStrategy() {
        TestNetwork.Native a = ready(new TestNetwork.Native(), connector);
        AdStrategy first = strategy(9);
        AdStrategy second = strategy(9);
        first.ecpm = "100";
        second.ecpm = "200";
        WMNativeAdData one = new TestNetwork.Item();
        WMNativeAdData two = new TestNetwork.Item();
        a.loadInnerAd(null, null, request(), first, false);
        // Each native item is remembered with the strategy of the load that delivered it: one with
        // first and ecpm 100, two with second and ecpm 200.
        a.callLoadSuccess(Collections.singletonList(one));
        a.loadInnerAd(null, null, request(), second, false);
        a.callLoadSuccess(Collections.singletonList(two));
        connector.calls.clear();
        connector.strategies.clear();

        a.callNativeAdShow(one);
        a.callNativeAdClick(two);
        // With a null item, the error and the click carry the latest loaded strategy, second, and
        // the click is reported with null.
        a.callNativeAdShowError(null, new WMAdapterError(5, "render"));
        a.callNativeAdClick(null);
        assertEquals(Arrays.asList("adapterDidStartPlayingAd native " + one.hashCode(),
                "adapterDidAdClick native " + two.hashCode(), "adapterDidFailToPlayingAd native 5 render",
                "adapterDidAdClick native null"), connector.calls);
        assertEquals(Arrays.asList(first, second, second, second), connector.strategies);
        assertEquals("100", a.getAdInFo(one).geteCPM());
        assertEquals("200", a.getAdInFo(two).geteCPM());
    }
}
