/*
 * Checks the privacy dialog that StartActivity shows when it is set up. Each key phrase in the
 * dialog's tips text must open its own asset page in a WebView dialog, the exit button must finish
 * the activity, and the enter button must start ToponSplash. setUp takes the most recent dialog as
 * the privacy dialog, so the tests rely on it being the last dialog shown while the activity is
 * set up.
 */
package zalvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.jlkj.sng2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zalvaza.ad.ToponSplash;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private StartActivity activity;
    private Dialog privacyDialog;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        privacyDialog = ShadowDialog.getLatestDialog();
    }

    @Test
    public void eachLinkOpensItsOwnPage() {
        // Pairs each key phrase, read from the app's strings, with the asset page that its link
        // must load.
        String[][] links = {
                {activity.getString(R.string.zs_privacy_tips_key1), "file:///android_asset/privacy/user_agreement.html"},
                {activity.getString(R.string.zs_privacy_tips_key2), "file:///android_asset/privacy/privacy_policy.html"},
                {activity.getString(R.string.zs_privacy_tips_key3), "file:///android_asset/privacy/third_party.html"},
        };
        TextView tips = privacyDialog.findViewById(R.id.tv_privacy_tips);
        Spanned text = (Spanned) tips.getText();
        for (String[] link : links) {
            // Looks at the first occurrence of the phrase. Exactly one ClickableSpan must cover
            // it, so a phrase with no link or with two links fails here.
            int start = text.toString().indexOf(link[0]);
            ClickableSpan[] spans = text.getSpans(start, start + link[0].length(), ClickableSpan.class);
            assertEquals(1, spans.length);
            // Each onClick opens a new dialog, and getLatestDialog then returns that one, so every
            // phrase is checked against the page its own click loaded.
            spans[0].onClick(tips);
            assertEquals(link[1], shadowOf(findWebView(ShadowDialog.getLatestDialog())).getLastLoadedUrl());
        }
    }

    @Test
    public void exitFinishes() {
        privacyDialog.findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void enterStartsSplash() {
        privacyDialog.findViewById(R.id.btn_enter).performClick();
        assertEquals(ToponSplash.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Expects the WebView to be the first child of the dialog's content frame. Any other layout
     * fails with a ClassCastException or a NullPointerException.
     */
    private static WebView findWebView(Dialog dialog) {
        android.view.ViewGroup content = dialog.findViewById(android.R.id.content);
        return (WebView) content.getChildAt(0);
    }
}
