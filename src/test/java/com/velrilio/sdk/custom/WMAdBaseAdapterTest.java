/*
 * Checks how a network adapter moves through init, load, bidding, show and destroy, with a
 * recording connector standing in for the SDK. Every adapter built by adapter() shares one
 * NetworkProxy, so a test can start the network's init once and then finish it, or fail it, for
 * all waiting adapters together. Tests call the proxy's or adapter's call* methods to play back
 * network replies, then compare three results: the connector's recorded events, each adapter's did
 * list of network calls, and the init count.
 */
package com.velrilio.sdk.custom;

import static com.velrilio.sdk.custom.TestNetwork.ready;
import static com.velrilio.sdk.custom.TestNetwork.request;
import static com.velrilio.sdk.custom.TestNetwork.strategy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrilio.sdk.WMNetworkInitListener;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.strategy.AdStrategy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * V1 network init and V2 load, bid, show and destroy, through WMAdBaseAdapter.
 */
@RunWith(RobolectricTestRunner.class)
public class WMAdBaseAdapterTest {
    /**
     * Stands in for WMAdConnector; its calls list holds each reported event as method name and
     * arguments, in the form the expected strings show.
     */
    private final Recorder connector = new Recorder();
    private final Recorder network = new Recorder();
    /**
     * One proxy behind every adapter from adapter(), so the adapters of a test share one network
     * init; inits counts how many times an init was started.
     */
    private final TestNetwork.NetworkProxy proxy = new TestNetwork.NetworkProxy();

    @After
    public void tearDown() {
        // The listener sits on the shared WindMillAd instance, so it is cleared to keep one test's
        // recorder from hearing the next test's init results.
        WindMillAd.sharedAds().networkInitListener = null;
    }

    private TestNetwork.Reward adapter(String name) {
        TestNetwork.Reward adapter = new TestNetwork.Reward(name);
        // The connector must be bound before initializeSdk or any load, since every event in these
        // tests is reported through it.
        adapter.initWithAdConnector(proxy, connector.as(WMAdConnector.class));
        return adapter;
    }

    @Test
    public void initializeSdkStartsTheNetworkOnceAndReportsItsInit() {
        WindMillAd.sharedAds().networkInitListener = network.as(WMNetworkInitListener.class);
        TestNetwork.Reward a = adapter("a");
        AdStrategy s = strategy(9);
        s.initServerExtra = Collections.singletonMap("appId", "A1");

        a.initializeSdk(null, s, null);
        // A second call while the first init is still running starts no new init, so inits stays
        // 1.
        a.initializeSdk(null, s, null);
        assertEquals(1, proxy.inits);
        assertEquals("A1", proxy.initConfig.get("appId"));
        assertTrue(a.isInitializing());

        proxy.callInitSuccess();
        assertTrue(a.isInitSuccess());
        // Once init has succeeded, a further call also starts nothing, and the listener hears the
        // success only once.
        a.initializeSdk(null, s, null);
        assertEquals(1, proxy.inits);
        assertEquals(Arrays.asList("onNetworkInitSuccess 9"), network.calls);
    }

    @Test
    public void failedInitIsRetriedAndEachWaitingAdapterHearsOnce() {
        WindMillAd.sharedAds().networkInitListener = network.as(WMNetworkInitListener.class);
        TestNetwork.Reward a = adapter("a");
        TestNetwork.Reward b = adapter("b");
        AdStrategy s = strategy(9);
        a.initializeSdk(null, s, null);
        // Both loads arrive while the init is running, so both wait on it instead of reaching the
        // network.
        a.loadInnerAd(null, null, request(), s, false);
        b.loadInnerAd(null, null, request(), s, false);

        proxy.callInitFail(7, "down");
        // The repeated failure reaches nobody new: each waiting adapter has already heard once.
        proxy.callInitFail(7, "down");
        // Compared as a set because the order in which waiting adapters hear is not fixed; the
        // size check below catches a duplicate that the set would hide.
        assertEquals(new HashSet<>(Arrays.asList("adapterDidFailToLoadAd a 7 init fail:down", "adapterDidFailToLoadAd b 7 init fail:down")),
                new HashSet<>(connector.calls));
        assertEquals(2, connector.calls.size());
        assertEquals("onNetworkInitFailed 9 7 down", network.calls.get(0));

        // After a failed init, a new initializeSdk starts the network again, so inits goes from 1
        // to 2.
        b.initializeSdk(null, s, null);
        assertEquals(2, proxy.inits);
        assertTrue(a.did.isEmpty());
    }

    @Test
    public void runningInitDefersTheLoadAndDestroyDropsIt() {
        TestNetwork.Reward a = adapter("a");
        TestNetwork.Reward b = adapter("b");
        AdStrategy s = strategy(9);
        a.initializeSdk(null, s, null);
        a.loadInnerAd(null, null, request(), s, false);
        b.loadInnerAd(null, null, request(), s, false);
        assertTrue(a.did.isEmpty());

        // b is destroyed while its load still waits, so on success only a's deferred load runs and
        // b records just its destroy.
        b.destroy();
        proxy.callInitSuccess();
        // The two maps are the request options and the strategy's server options, both empty here;
        // the next test shows them filled as {k=v} {unit=U}.
        assertEquals(Arrays.asList("load {} {}"), a.did);
        assertEquals(Arrays.asList("destroy"), b.did);
    }

    @Test
    public void loadShowAndDestroy() {
        TestNetwork.Reward a = ready(new TestNetwork.Reward("a"), connector);
        AdStrategy s = strategy(9);
        s.bidMode = 1;
        s.bidFloor = 50;
        s.ecpm = "120";
        s.serverOptions.put("unit", "U");
        WindMillAdRequest req = request();
        req.options.put("k", "v");

        // For channel 9 the bidding token is the text null.
        assertEquals("null", a.loadBidding(null, req, s).get("token"));
        a.loadInnerAd(null, null, req, s, false);
        // With bidMode 1 the bid floor of 50 is copied into the adapter's server extra during the
        // load.
        assertEquals(50, a.getServerExtra().get("bidFloor"));
        a.callLoadSuccess();
        assertTrue(a.isLoadSuccess());
        // Showing writes the strategy's ecpm into serverExtra under eCpm and clears load success,
        // so the same ad is not reported ready again.
        a.showInnerAd(null, null, s);
        assertEquals("120", s.serverExtra.get("eCpm"));
        assertFalse(a.isLoadSuccess());
        a.destroy();

        // The expected list fixes the order of network calls, including a destroy that comes
        // before the load.
        assertEquals(Arrays.asList("destroy", "load {k=v} {unit=U}", "show", "destroy"), a.did);
        assertEquals(Arrays.asList("adapterDidLoadAdReady a", "adapterDidLoadAdSuccessAd a"), connector.calls);
    }

    @Test
    public void bidTimeLoadIsReusedOrItsFailureReported() {
        TestNetwork.Reward a = ready(new TestNetwork.Reward("a"), connector);
        AdStrategy s = strategy(9);
        s.bidMode = 1;
        s.biddingType = 1;
        s.bidLoad = true;
        BidPrice price = new BidPrice();
        price.price = "300";
        price.currency = "USD";

        // The true flag marks a bid-time load, whose price and loaded ad are held for the regular
        // load that follows.
        a.loadInnerAd(null, null, request(), s, true);
        a.callLoadBiddingSuccess(price);
        a.callLoadSuccess();
        // The regular load reuses the held ad: did keeps its single load entry, and ecpm and
        // currency come from the bid price of 300 USD.
        a.loadInnerAd(null, null, request(), s, false);
        assertEquals(1, a.did.size());
        assertEquals("300", s.getEcpm());
        assertEquals("USD", a.getCurrency());

        a.loadInnerAd(null, null, request(), s, true);
        a.callLoadBiddingSuccess(price);
        // A bid-time load that fails after its price was reported is not reported at that point;
        // the next regular load fails at once with code 600100 instead.
        a.callLoadFail(new com.velrilio.sdk.base.WMAdapterError(3, "no fill"));
        a.loadInnerAd(null, null, request(), s, false);
        assertEquals(Arrays.asList("adapterDidLoadBiddingPriceSuccess a 300", "adapterDidLoadAdReady a",
                "adapterDidLoadAdSuccessAd a", "adapterDidLoadBiddingPriceSuccess a 300",
                "adapterDidFailToLoadAd a 600100 bid after load fail immediately"), connector.calls);
    }

    @Test
    public void channel13BidsWithItsAdTypeCode() {
        // Worked cases, in order: adStyle 1 with request type 2 gives 5, request type 2 alone
        // gives 3, adType 1 with subType 4 gives 8, request type 7 gives 1, and request type 5
        // gives 9, 5 or 7 for nativeType 2, 1 or 3.
        assertEquals(Arrays.asList("5", "3", "8", "1", "9", "5", "7"), Arrays.asList(
                adType(1, 2, 0, 0, null), adType(0, 2, 0, 0, null), adType(0, 0, 1, 4, null), adType(0, 7, 0, 0, null),
                adType(0, 5, 0, 0, "2"), adType(0, 5, 0, 0, "1"), adType(0, 5, 0, 0, "3")));

        WindMillAdRequest req = request();
        // For channel 19, loadBidding copies the request's user id, U1, into the request options
        // under TB_UserId.
        ready(new TestNetwork.Reward("a"), connector).loadBidding(null, req, strategy(19));
        assertEquals("U1", req.options.get("TB_UserId"));

        // With options set to null, a plain channel 13 bid still returns, and its token is the
        // text null.
        req.options = null;
        assertEquals("null", ready(new TestNetwork.Reward("a"), connector).loadBidding(null, req, strategy(13)).get("token"));
    }

    /**
     * Each case gets a fresh adapter and strategy, so no state carries from one row of the table
     * to the next.
     */
    private String adType(int adStyle, int requestType, int adType, int subType, String nativeType) {
        AdStrategy s = strategy(13);
        s.adStyle = adStyle;
        s.adType = adType;
        s.subType = subType;
        s.nativeType = nativeType;
        WindMillAdRequest req = request();
        req.adType = requestType;
        return ready(new TestNetwork.Reward("a"), connector).loadBidding(null, req, s).get("token");
    }
}
