/*
 * Checks that a network splash ad shows either in the host's own container or, for a reward
 * splash, inside SpecialActivity. For a reward splash, showInnerAd starts SpecialActivity; the
 * test builds that page from the recorded intent and checks that the ad was shown into the page's
 * container. It then plays back network callbacks and compares the events the connector records,
 * including reward before close and a dropped second close.
 */
package com.velrilio.sdk.custom;

import static com.velrilio.sdk.custom.TestNetwork.ready;
import static com.velrilio.sdk.custom.TestNetwork.request;
import static com.velrilio.sdk.custom.TestNetwork.strategy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.velrilio.sdk.strategy.AdStrategy;
import com.velrilio.sdk.widget.SpecialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/**
 * V7: a network's splash, shown in the host's container or, for a reward splash, in
 * SpecialActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class WMCustomSplashAdapterTest {
    private final Recorder connector = new Recorder();
    /**
     * Each test gets its own started host activity, used as the context for loading and showing.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void rewardSplashOpensSpecialActivityAndIsShownIntoItsContainer() {
        TestNetwork.Splash a = ready(new TestNetwork.Splash(), connector);
        AdStrategy s = strategy(9);
        // rewardStrategy 1 together with rewardType 1 makes the show open SpecialActivity instead
        // of drawing into a host container.
        s.rewardStrategy = 1;
        s.rewardType = 1;
        a.loadInnerAd(host, null, request(), s, false);
        a.callLoadSuccess();
        a.showInnerAd(host, null, s);

        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SpecialActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the strategy's network name, net9 for channel 9.
        assertEquals("net9", intent.getStringExtra("adnName"));
        // Robolectric only records the started intent, so the page is built from it, and 200 ms of
        // main-looper time lets its pending work run before the container check.
        SpecialActivity page = Robolectric.buildActivity(SpecialActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertSame(page.splashContainer, a.shownIn);

        a.callSplashAdShow();
        a.callSplashAdClosed();
        a.callSplashAdClosed();
        // Closing rewards first, drops the second close, and finishes the page.
        assertTrue(page.isFinishing());
        assertEquals(Arrays.asList("adapterDidLoadAdReady splash", "adapterDidLoadAdSuccessAd splash",
                "adapterDidStartPlayingAd splash", "adapterDidRewardAd splash true", "adapterDidCloseAd splash"), connector.calls);
    }

    @Test
    public void plainSplashShowsInTheHostContainerAndSkipCountsAsClose() {
        TestNetwork.Splash a = ready(new TestNetwork.Splash(), connector);
        AdStrategy s = strategy(9);
        s.rewardType = 2;
        FrameLayout container = new FrameLayout(host);
        // No load success is played back and no rewardStrategy is set, so the list holds neither
        // load events nor a reward.
        a.loadInnerAd(host, container, request(), s, false);
        a.showInnerAd(host, container, s);
        a.callSplashAdClick();
        a.callSplashAdSkipped();
        a.callSplashAdClosed();

        assertSame(container, a.shownIn);
        assertEquals(Arrays.asList("adapterDidAdClick splash", "adapterDidSkipAd splash", "adapterDidCloseAd splash"),
                connector.calls);
    }
}
