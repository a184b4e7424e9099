/*
 * Receives rewarded-video events from AdManager: close, reward, and load failure with message
 * text.
 */
package com.brireren.sdk.ad;

public interface AdRewardListener {
    public void onAdClose();

    public void onAdReward();

    public void onLoadAdError(String errorMsg);
}
