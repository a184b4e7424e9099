/*
 * Exercises a SplashViewManager built over a TestNativeAd and an Events counter, and moves
 * Robolectric's main-looper clock by exact steps so that the countdown's ticks and its end can be
 * checked. Each test builds the manager with a five-second total time and calls show on a
 * container that already holds one placeholder view. It then checks the views rendered, the
 * counted shows, clicks and closes, and the error codes reported. Native graphics and a fixed
 * 360x640dp xhdpi screen let the screenshot draw real pixels at a known size.
 */
package com.velrilio.sdk.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrilio.sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V11: SplashViewManager.show renders template 2002001 into a container. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SplashViewManagerTest {
    /**
     * JUnit makes a new test instance for every test method, so each test starts with a fresh ad
     * (destroyed 0) and fresh counters.
     */
    private final TestNativeAd ad = new TestNativeAd();
    private final TestNativeAd.Events events = new TestNativeAd.Events();
    private FrameLayout container;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // The placeholder child lets the child-count checks tell whether show replaced the
        // container's content (one template view) or left it alone (still only the placeholder).
        container.addView(new View(activity));
        activity.setContentView(container);
    }

    /**
     * The 720x1280 size matches the configured screen, since 360dp by 640dp at xhdpi's factor of 2
     * is 720 by 1280 pixels.
     */
    private SplashViewManager manager(String templateId) {
        Map<String, Object> data = new HashMap<>();
        data.put("nativeTemplateId", templateId);
        data.put("nativeTotalTime", "5");
        return new SplashViewManager(720, 1280, ad, data, events);
    }

    /**
     * Runs every main-looper task that falls due within the given time, so countdown ticks posted
     * with delays fire exactly as the virtual clock passes them.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String skipText() {
        return ((TextView) container.findViewById(R.id.tobid_splash_skip_text)).getText().toString();
    }

    @Test
    public void showRendersTheAdAndItsCountdownEndsInOneClose() throws Exception {
        ad.iconUrl = TestNativeAd.imageFile("splash_icon", Color.rgb(255, 143, 0));
        ad.imageUrl = TestNativeAd.imageFile("splash_image", Color.rgb(0, 137, 123));
        manager("2002001").show(container);

        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof SplashView_2002001);
        assertEquals("Star Garden", ((TextView) container.findViewById(R.id.tobid_splash_tittle_tv)).getText().toString());
        assertEquals("Install now", ((TextView) container.findViewById(R.id.tobid_splash_cta_bt)).getText().toString());
        assertEquals(1, events.shows);
        container.findViewById(R.id.tobid_splash_cta_bt).performClick();
        assertEquals(1, events.clicks);

        // At 600 ms the label still reads 5. At 1600 ms it reads 4. The close must come by 5600 ms
        // and happen only once, with the ad destroyed once, even after another 5000 ms.
        advance(600);
        assertEquals("跳过｜5", skipText());
        SplashView_2002001 view = (SplashView_2002001) container.getChildAt(0);
        // The images load on a background thread and are posted back to the main looper, so the
        // test waits for both before it takes the screenshot.
        TestNativeAd.awaitImage(view.adPostImage);
        TestNativeAd.awaitImage(view.adIcon);
        TestNativeAd.screenshot(view, "splash_2002001");

        advance(1000);
        assertEquals("跳过｜4", skipText());
        assertEquals(0, events.closes);
        advance(4000);
        assertEquals(1, events.closes);
        assertEquals(1, ad.destroyed);
        advance(5000);
        assertEquals(1, events.closes);
    }

    @Test
    public void skipClosesOnceAndStopsTheCountdown() {
        manager("2002001").show(container);
        // Skips one second in. Ten more seconds must add no close, because the countdown has to
        // stop once the user skips, and no error may be reported.
        advance(1000);
        container.findViewById(R.id.tobid_splash_skip_ll).performClick();
        assertEquals(1, events.closes);
        advance(10000);
        assertEquals(1, events.closes);
        assertEquals("", events.errors.toString());
    }

    @Test
    public void anotherTemplateIsOneShowError() {
        SplashViewManager manager = manager("2002002");
        // Showing an unknown template twice must report the error only once ("600101;" rather than
        // "600101;600101;"). It must leave only the placeholder in the container and count no
        // show.
        manager.show(container);
        manager.show(container);
        assertEquals("600101;", events.errors.toString());
        assertEquals(1, container.getChildCount());
        assertEquals(0, events.shows);
    }
}
