/*
 * Wraps one shared rewarded-video ad, with all state held in static fields. init starts the ad SDK
 * with an app id and sets isInit from its success or failure callback. videoAdInit builds the ad
 * for a slot, attaches a listener and starts a first load. showAd stores the caller's listener and
 * then either shows a ready ad or starts a load whose success callback shows it, because isShowAd
 * is set. SDK callbacks are passed to that listener on the activity's UI thread, and the latest
 * showAd caller's listener receives every later event.
 */
package com.brireren.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.reward.WMRewardAd;
import com.velrilio.sdk.reward.WMRewardAdListener;
import com.velrilio.sdk.reward.WMRewardAdRequest;
import com.velrilio.sdk.reward.WMRewardInfo;

public class AdManager {
    private static final String TAG = "AdManager";
    /**
     * Replaced on every showAd call and read by the SDK callbacks, so only the most recent caller
     * is notified.
     */
    private static AdRewardListener rewardVideoListener;
    private static WMRewardAd rewardVideoAd;
    /**
     * Changed only inside the init callbacks, not when startWithAppId returns, and showAd refuses
     * to show while it is false.
     */
    private static boolean isInit = false;
    /**
     * Kept so that showAd can repeat init with the same id after a failed start.
     */
    private static String  adAppId;
    private static void setLog (String msg){
        Log.d(TAG, msg);
    }
    public static void init(Context context , String appId ,String appKey) {
        // A null or empty id returns before the SDK is touched, leaving isInit false and any
        // earlier adAppId unchanged.
        if (TextUtils.isEmpty(appId)){
            setLog("appId为空");
            return;
        }
        adAppId=appId;
        setLog("广告初始化");
        setLog("appId: " + appId);
        // The key is never passed to the SDK here and is only logged as a mask.
        setLog("appKey: " + (TextUtils.isEmpty(appKey) ? "" : "******"));

        WindMillAd windMillAd = WindMillAd.sharedAds();

        // 是否成年
        windMillAd.setAdult(true);
        // 个性化推荐广告
        windMillAd.setPersonalizedAdvertisingOn(true);
        windMillAd.setDebugEnable(true);
        windMillAd.startWithAppId(context, appId, new WindMillAd.WindMillAdInitListener() {
            @Override
            public void onInitSuccess() { // SDK初始化成功的回调
                setLog("广告初始化成功。");
                isInit = true;
            }
            @Override
            public void onInitFailed(int code, String errString) {// SDK初始化失败的回调
                isInit = false;
                setLog(code+"，广告初始化失败: " + errString);
            }
        });
    }

    /**
     * Must run before any show, because show reads the rewardVideoAd object that this method
     * creates.
     */
    public static void videoAdInit(Activity activity, String mSlotId) {
        // An empty slot id leaves any earlier ad and its listener in place.
        if (TextUtils.isEmpty(mSlotId)) {
            return;
        }

        setLog("视频广告初始化:" + mSlotId);
        WMRewardAdRequest rewardAdRequest = new WMRewardAdRequest(mSlotId, "", null);
        // Replaces the shared ad object for every caller.
        rewardVideoAd = new WMRewardAd(activity, rewardAdRequest);
        WMRewardAdListener rewardAdListener = new WMRewardAdListener() {

            @Override
            public void onVideoAdLoadSuccess(String placementId) { // RewardAd数据返回
                setLog("onRewardedVideoAdLoaded");
                // isShowAd is true only after show found no ready ad, so a load that showAd
                // requested plays at once. A preload started while the flag is false only waits
                // for the next show.
                if (isShowAd) {
                    setLog("显示广告");
                    show(activity);
                }
            }
            @Override
            public void onVideoRewarded(AdInfo __, WMRewardInfo rewardInfo) {
                setLog("onReward");
                if (rewardVideoListener != null) {
                    // Posted to the UI thread so the listener runs there, whatever thread the SDK
                    // calls back on.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rewardVideoListener.onAdReward();
                        }
                    });
                }
            }

            @Override
            public void onVideoAdPlayStart(AdInfo __) { // RewardAd开始播放
            }


            @Override
            public void onVideoAdPlayEnd(AdInfo __) { // RewardAd播放完毕
            }


            @Override
            public void onVideoAdClosed(AdInfo __) { // RewardAd关闭
                setLog("onRewardedVideoAdClosed");
                if (rewardVideoListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rewardVideoListener.onAdClose();
                        }
                    });
                }
                // Preload the next ad so the following show can start at once. Clearing isShowAd
                // first keeps this load from showing itself unasked.
                isShowAd = false;
                rewardVideoAd.loadAd();
            }

            @Override
            public void onVideoAdClicked(AdInfo __) { // RewardAd点击回调
            }

            @Override
            public void onVideoAdLoadError(WindMillError error, String placementId) {
                setLog("onVideoAdLoadError："+error.getErrorCode()+error.getMessage());
                // The message is the error code followed directly by its text, so code 5 with text
                // "x" arrives as "5x".
                if (rewardVideoListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rewardVideoListener.onLoadAdError(error.getErrorCode()+error.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onVideoAdPlayError(WindMillError error, String placementId) {
                setLog("onVideoAdPlayError："+error.getErrorCode());
                // Play errors only log and show a toast, and the listener is not told.
                Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };

        rewardVideoAd.setRewardedAdListener(rewardAdListener);
        // Starts the first load so that an ad can already be ready when showAd is called.
        loadVideoAd();
    }

    public static void loadVideoAd() {
        if (rewardVideoAd != null) {
            // Loads only when no ready ad is held, and does nothing before videoAdInit or after
            // destroy.
            if (!rewardVideoAd.isReady()) {
                setLog("加载广告");
                rewardVideoAd.loadAd();
            }
        }
    }

    /**
     * True from a show request until the next close, and the load-success callback shows an ad
     * only while it is true.
     */
    private static boolean isShowAd = false;

    public static void showAd(Activity activity, AdRewardListener listener) {
        rewardVideoListener = listener;
        // If init has not succeeded, init is retried with the stored id and failure is reported
        // right away, so the caller must call showAd again later.
        if (!isInit){
            init(activity,adAppId,"");
            // Called directly on the caller's thread, unlike the SDK callbacks, which go through
            // runOnUiThread.
            if (rewardVideoListener != null) {
                rewardVideoListener.onLoadAdError("广告初始化失败");
            }
            return;
        }
        show(activity);
    }

    private static void show(Activity activity){
        // Set before either branch so that, when a load is needed, onVideoAdLoadSuccess shows the
        // ad as soon as it arrives.
        isShowAd = true;
        if (rewardVideoAd.isReady()) {
            setLog("显示");
            rewardVideoAd.show(activity, null);
        } else {
            setLog("加载");
            rewardVideoAd.loadAd();
        }
    }

    /**
     * After this, hasAd returns false and loadVideoAd does nothing until videoAdInit runs again.
     */
    public static void destroy() {
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }
    }

    /**
     * True from videoAdInit until destroy, whether or not an ad has finished loading.
     */
    public static boolean hasAd() {
        if (rewardVideoAd == null) {
            return false;
        }
        return true;
    }

}
