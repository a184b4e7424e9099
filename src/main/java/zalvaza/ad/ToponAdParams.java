/*
 * Constants for the ad SDK: the app id and key used at init, a splash id, and the debug flag,
 * which is off.
 */
package zalvaza.ad;

/**
 * The ad SDK's ids and its debug flag.
 */
public class ToponAdParams {
    public static final String toponAppId = "a_sample_app_id";
    public static final String toponAppKey = "sample_app_key";
    public static final String toponSplashId = "b_sample_splash_id";
    public static final boolean toponDebug = false;
}
