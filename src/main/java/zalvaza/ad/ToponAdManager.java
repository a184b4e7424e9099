/*
 * A single shared instance that sets the ad SDK's network logging, then initializes the SDK with
 * the application context and the id and key from ToponAdParams.
 */
package zalvaza.ad;

import com.anythink.core.api.ATSDK;
import com.brireren.sdk.XMApplication;

/**
 * Initializes the ad SDK for the rest of the app.
 */
public class ToponAdManager {

    private static final ToponAdManager instance = new ToponAdManager();

    public static ToponAdManager getInstance() {
        return instance;
    }

    public void initSdk(boolean debug) {
        ATSDK.setNetworkLogDebug(debug);
        ATSDK.init(XMApplication.getContext(), ToponAdParams.toponAppId, ToponAdParams.toponAppKey);
    }
}
