package com.velrilio.sdk.natives;

/**
 * One native ad as a network's adapter hands it on.
 */
public abstract class WMNativeAdData {
}
