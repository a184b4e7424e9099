/*
 * Shows the privacy consent dialog with three pages bundled in the app as soon as the activity is
 * created. Agreeing starts the splash ad activity; declining finishes this one.
 */
package zalvaza;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import zalvaza.ad.ToponSplash;
import zalvaza.privacy.ZSPrivacyDialog;

/**
 * The launcher: asks for privacy consent, then goes on to the splash ad.
 */
public class StartActivity extends Activity {

    /**
     * These pages are packed in the app's assets, so they load without a network.
     */
    private static final String AGREE_URL = "file:///android_asset/privacy/user_agreement.html";
    private static final String PRIVACY_URL = "file:///android_asset/privacy/privacy_policy.html";
    private static final String THIRDPARTY_URL = "file:///android_asset/privacy/third_party.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ZSPrivacyDialog(this, AGREE_URL, PRIVACY_URL, THIRDPARTY_URL, new ZSPrivacyDialog.PrivacyListener() {
            @Override
            public void onAgree() {
                // This activity is not finished here, so it stays in the back stack behind the
                // splash.
                startActivity(new Intent(StartActivity.this, ToponSplash.class));
            }

            @Override
            public void onNotAgree() {
                finish();
            }
        }).show();
    }

    /**
     * Shows the page in a WebView dialog.
     */
    public void showUrlView(String url) {
        // Each call builds a new WebView and dialog; nothing here keeps or dismisses them.
        WebView webView = new WebView(this);
        webView.loadUrl(url);
        Dialog dialog = new Dialog(this);
        dialog.setContentView(webView);
        dialog.show();
    }
}
