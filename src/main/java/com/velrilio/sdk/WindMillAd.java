/*
 * A single instance, created eagerly, holds the init listener that the app sets; sharedAds and
 * getNetworkInitListener both read it.
 */
package com.velrilio.sdk;

/**
 * The SDK's shared state. The app sets networkInitListener to hear how each network's init goes.
 */
public class WindMillAd {
    private static final WindMillAd instance = new WindMillAd();

    /**
     * Volatile, so a listener set on one thread is seen by others; it stays null until the app
     * sets it.
     */
    public volatile WMNetworkInitListener networkInitListener;

    public static WindMillAd sharedAds() {
        return instance;
    }

    public WMNetworkInitListener getNetworkInitListener() {
        return networkInitListener;
    }
}
