/*
 * Callback contract for the three stages of one network's init, each naming the network by its int
 * channel id.
 */
package com.velrilio.sdk;

/**
 * Told when a network's init starts, succeeds or fails, by channel id.
 */
public interface WMNetworkInitListener {
    void onNetworkInitBefore(int channelId, Object config);

    void onNetworkInitSuccess(int channelId);

    void onNetworkInitFailed(int channelId, int code, String msg);
}
