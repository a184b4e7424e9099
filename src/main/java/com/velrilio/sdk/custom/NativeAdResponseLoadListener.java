package com.velrilio.sdk.custom;

/**
 * Handed to a native adapter (setLoadNativeAdResponseLoadListener) for the network's use.
 */
public interface NativeAdResponseLoadListener {
}
