/*
 * Checks that InterstitialViewManager opens the InterstitialView_4102001 screen only for its own
 * template id, and how that screen behaves. open() shows the ad from a host activity and then
 * builds the started screen from the intent. The tests step the main looper clock to drive the
 * skip countdown and the shake animation, and they read back texts, logo, mute state and the show,
 * close and error counts in events. A fixed screen size and density with native graphics keeps the
 * rendered screenshot comparable between runs.
 */
package com.velrilio.sdk.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrilio.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V12: InterstitialViewManager opens InterstitialView_4102001, a screen on InterstitialBaseView. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InterstitialViewManagerTest {
    /**
     * JUnit makes a new instance per test, so the ad, the event counts and the data map always
     * start fresh.
     */
    private final TestNativeAd ad = new TestNativeAd();
    private final TestNativeAd.Events events = new TestNativeAd.Events();
    private final Map<String, Object> data = new HashMap<>();

    /** Shows the ad from an activity and starts the screen that it asked for. */
    private ActivityController<InterstitialView_4102001> open() {
        // Template id 4102001 selects this screen; another id gives a show error instead, as the
        // last test shows.
        data.put("nativeTemplateId", "4102001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new InterstitialViewManager(ad, data, events).show(host);
        // The host only records the started intent, so the screen is built from it here.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(InterstitialView_4102001.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(InterstitialView_4102001.class, intent).setup();
    }

    private static void advance(long millis) {
        // Runs every main-looper task due within the given time, which drives the countdown and
        // animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithTheAdsTextsAndLocksSkipUntilTheSkipTime() throws Exception {
        ad.iconUrl = TestNativeAd.imageFile("interstitial_icon", Color.rgb(255, 143, 0));
        ad.imageUrl = TestNativeAd.imageFile("interstitial_image", Color.rgb(0, 137, 123));
        ad.patternType = 4;
        data.put("nativeTotalTime", 5);
        // A total of 5 seconds with skip allowed at 3 gives the countdown checked below.
        data.put("nativeSkipTime", 3);
        ActivityController<InterstitialView_4102001> controller = open();
        InterstitialView_4102001 activity = controller.get();
        assertEquals("Star Garden", text(activity, R.id.tobid_interstitial_tittle_tv));
        assertEquals("Grow a garden among the stars", text(activity, R.id.tobid_interstitial_desc_tv));
        assertEquals("Install now", text(activity, R.id.tobid_interstitial_cta_bt));
        assertEquals(1, events.shows);

        View skip = activity.findViewById(R.id.tobid_interstitial_skip_ll);
        advance(600);
        assertEquals("5", text(activity, R.id.tobid_interstitial_skip_text));
        // At 0.6 s the label shows the full 5 and skip is locked.
        assertFalse(skip.isClickable());
        // Images load in the background, so each one is awaited before the screenshot is taken.
        TestNativeAd.awaitImage(activity.postImage);
        TestNativeAd.awaitImage(activity.iconImage);
        TestNativeAd.awaitImage(activity.blurImage);
        TestNativeAd.screenshot(activity.getWindow().getDecorView(), "interstitial_4102001");

        advance(1500);
        // After 2.1 s in all, the label turns to the skip text with 3 left and skip becomes
        // clickable.
        assertEquals("跳过｜3", text(activity, R.id.tobid_interstitial_skip_text));
        assertTrue(skip.isClickable());
        skip.performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // After the skip finishes the screen and it is destroyed, exactly one close has been
        // reported.
        assertEquals(1, events.closes);
    }

    /** The shake's last stage wobbles for good; the choreographer waits for the clock to see it. */
    @Test
    public void shakeWobblesUntilTheScreenIsDestroyed() {
        data.put("nativeShakeAd", 1);
        data.put("nativeTotalTime", 10);
        // With the choreographer paused, animation frames advance only with the looper clock that
        // advance() moves.
        ShadowChoreographer.setPaused(true);
        ActivityController<InterstitialView_4102001> controller = open();
        ImageView shake = controller.get().shakeImage;
        // 80 steps of 50 ms take the animation 4 s in, past the swing and move stages.
        for (int i = 0; i < 80; i++) {
            advance(50); // step by step through the swing and the move, on to the last stage
        }
        float rotation = shake.getRotation();
        advance(250);
        assertNotEquals(rotation, shake.getRotation(), 0f);

        controller.pause().stop().destroy();
        rotation = shake.getRotation();
        advance(250);
        // After destroy, the rotation no longer changes, so the animation has been stopped.
        assertEquals(rotation, shake.getRotation(), 0f);
    }

    @Test
    public void logoFollowsTheNetwork() {
        ad.networkId = 13;
        // Network 13 uses a logo from a packaged drawable resource.
        assertEquals(R.drawable.tobid_image_ad_logo_tt_fff, shadowOf(logo(open().get()).getDrawable()).getCreatedFromResId());

        ad.networkId = 998;
        ad.logo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Activity activity = open().get();
        // Network 998 shows the ad's own logo bitmap together with the ad text label.
        assertEquals(ad.logo, ((android.graphics.drawable.BitmapDrawable) logo(activity).getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tobid_interstitial_ad_text).getVisibility());
        ad.logo = null;
        // With no logo bitmap, the logo image is hidden.
        assertEquals(View.GONE, logo(open().get()).getVisibility());
    }

    private static ImageView logo(Activity activity) {
        return activity.findViewById(R.id.tobid_interstitial_logo_image);
    }

    @Test
    public void soundButtonTogglesMute() {
        ad.networkId = 1;
        ad.patternType = 4;
        data.put("autoPlayMuted", 1);
        Activity activity = open().get();
        View sound = activity.findViewById(R.id.tobid_interstitial_sound_image);
        assertEquals(View.VISIBLE, sound.getVisibility());
        // autoPlayMuted 1 on this network and pattern shows the sound button and starts the ad
        // muted.
        assertEquals(Boolean.TRUE, ad.muted);
        sound.performClick();
        assertEquals(Boolean.FALSE, ad.muted);
        // Each click flips the ad's mute state; after unmuting, the button is tagged sound_on.
        assertEquals("sound_on", sound.getTag());
        sound.performClick();
        assertEquals(Boolean.TRUE, ad.muted);
    }

    @Test
    public void anotherTemplateIsOneShowErrorAndNoScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        data.put("nativeTemplateId", "4102002");
        InterstitialViewManager manager = new InterstitialViewManager(ad, data, events);
        manager.show(host);
        manager.show(host);
        assertEquals("600101;", events.errors.toString());
        // Template 4102002 is not handled: two show calls report a single 600101 error, and no
        // screen is started.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }
}
