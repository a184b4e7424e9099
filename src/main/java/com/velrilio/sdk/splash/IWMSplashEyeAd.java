package com.velrilio.sdk.splash;

/**
 * A splash ad that stays on as a small view after the splash (WMAdBaseAdapter.getSplashEyeAd).
 */
public interface IWMSplashEyeAd {
}
