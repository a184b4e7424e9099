package com.brireren.sdk.callback;

/**
 * 广告播放状态回调
 */
public abstract class AdPlayCallback {

    /**
     * 广告播放完毕回调
     */
    public abstract void onAdReward();

    /**
     * 广告取消播放回调
     */
    public void onAdClose() {
    }


    /**
     * 广告加载失败回调
     */
    public void onAdLoadError() {
    }

}
