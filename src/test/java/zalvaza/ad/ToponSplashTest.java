/*
 * Runs ToponSplash against the stubbed splash SDK, whose load fills at once on the main looper and
 * whose shown ad is one view that dismisses the ad when tapped. setUp clears the stub's stored app
 * id and key by calling ATSDK.init with nulls. Each test can then see whether the activity has
 * initialized the SDK by the time it finishes, on the dismiss path, the no-fill path and the
 * timeout path.
 */
package zalvaza.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.jlkj.sng2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToponSplashTest {

    private ToponSplash activity;

    @Before
    public void setUp() {
        // Init with nulls resets only the id and key; the stored debug flag keeps whatever value
        // it last had.
        ATSDK.init(null, null, null);
        activity = Robolectric.buildActivity(ToponSplash.class).setup().get();
    }

    @Test
    public void fillShowDismissInitsSdkAndFinishes() {
        // Runs the posted load, which fills, after which the test expects the ad view in the
        // container.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = activity.findViewById(R.id.splash_ad_container);
        assertEquals(1, container.getChildCount());
        assertFalse(activity.isFinishing());
        // After the show the app id is still null, so the SDK must not be initialized until the
        // splash ends.
        assertNull(ATSDK.getAppId());

        container.getChildAt(0).performClick();
        assertSdkInitializedAndFinished();
    }

    @Test
    public void noFillAndTimeoutEndTheSameWay() {
        // Calls the listener method directly, because the stub never reports no-fill for a
        // non-empty placement and never reports a timeout.
        activity.onNoAdError(new AdError("4001", "no fill"));
        assertSdkInitializedAndFinished();

        // Running setUp again gives a fresh activity and clears the ids, so the timeout path is
        // checked on its own.
        setUp();
        activity.onAdLoadTimeout();
        assertSdkInitializedAndFinished();
    }

    private void assertSdkInitializedAndFinished() {
        assertEquals(ToponAdParams.toponAppId, ATSDK.getAppId());
        assertEquals(ToponAdParams.toponAppKey, ATSDK.getAppKey());
        assertEquals(ToponAdParams.toponDebug, ATSDK.isNetworkLogDebug());
        assertTrue(activity.isFinishing());
    }
}
