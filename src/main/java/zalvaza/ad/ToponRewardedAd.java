/*
 * Wraps one rewarded video ad whose outcome is reported to the JavaScript side as call strings
 * through JSBridge. The ad is preloaded at construction and reloaded on every close, so that a
 * later show can find it ready. showRewardedAd resets the reward flag and either shows at once or
 * marks a pending show that the load listener completes. On close, a reward granted since the last
 * show leads to onATAdInfo followed by onAdClose(true); otherwise only onAdClose(false) is sent.
 */
package zalvaza.ad;

import android.util.Log;
import android.webkit.ValueCallback;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import zalvaza.JSBridge;
import zalvaza.MainActivity;

public class ToponRewardedAd {
    private ATRewardVideoAd rewardedAd;
    ValueCallback<JSONObject> callback;
    /**
     * Set when a show is asked for before an ad is ready; the next successful load clears it and
     * shows the ad.
     */
    private boolean showRewardedAdNow = false;
    /**
     * Set by onReward, cleared at the start of every show and read when the ad closes.
     */
    private boolean isRewarded = false;
    public ToponRewardedAd() {
        initRewardedAd();
    }

    public void initRewardedAd(){
        rewardedAd = new ATRewardVideoAd(MainActivity.mainActivity, ToponAdParams.toponRewardAdId);
        rewardedAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.d("zalvaza_app_print", "topon激励视频 加载成功");
                if(showRewardedAdNow) {//当前请求的时候，没有加载成功，当加载成功后，自动调用前端上次请求的回调
                    showRewardedAdNow =false;
                    try {
                        // Re-entering showRewardedAd resets isRewarded and, with the ad now ready,
                        // shows it using the saved callback.
                        showRewardedAd(callback);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError errorCode) {
                Log.d("zalvaza_app_print", "topon激励视频 加载失败"+":"+errorCode.getFullErrorInfo());
                // This fires for every failed load, including the preload at construction and the
                // reload after close, so only a pending show hears of it. showRewardedAdNow is left
                // set, so a later successful load still shows the ad.
                if (showRewardedAdNow) {
                    videoCallBack(false);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                Log.d("zalvaza_app_print", "topon激励视频 开始播放");
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                Log.d("zalvaza_app_print", "topon激励视频 播放结束");
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
                Log.d("zalvaza_app_print", "topon激励视频 播放失败"+":"+errorCode.getFullErrorInfo());
                videoCallBack(false);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                Log.d("zalvaza_app_print", "topon激励视频 关闭");

                // Reloading before reporting lets the next show find an ad ready.
                rewardedAd.load();
                boolean success = false;
                if (isRewarded) {
                    Log.d("zalvaza_app_print", "topon激励视频 关闭时执行成功回调");
                    success = true;
                    // The ad info goes out before onAdClose(true), so the JS side receives it
                    // first.
                    videoCallBack2(entity);
                }else{
                    Log.d("zalvaza_app_print", "topon激励视频 关闭时执行失败回调");
                }
                // Exactly one onAdClose is sent per close: for example, closing without onReward
                // having fired since showRewardedAd sends onAdClose(false).
                videoCallBack(success);
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                Log.d("zalvaza_app_print", "topon激励视频 点击");
            }

            @Override
            public void onReward(ATAdInfo entity) {
                Log.d("zalvaza_app_print", "topon激励视频 发放奖励");
                isRewarded = true;
            }

        });
        rewardedAd.load();
    }

    public void showRewardedAd(ValueCallback<JSONObject> callback) throws JSONException {
        // Resetting here keeps a reward from an earlier ad from counting for this one.
        isRewarded = false;
        this.callback = callback;
        if (rewardedAd.isAdReady()) {
            rewardedAd.show(MainActivity.mainActivity);
        } else {
            showRewardedAdNow = true;
            rewardedAd.load();
        }
    }

    public void videoCallBack(boolean success){
        if(success){
            // The text has no format specifiers, so each branch sends a fixed call string.
            JSBridge.SendMessageToPlatform(String.format(Locale.getDefault(), "zs.Native.onAdClose(true);"));
        } else {
            JSBridge.SendMessageToPlatform(String.format(Locale.getDefault(), "zs.Native.onAdClose(false);"));
        }

    }

    public void videoCallBack2(ATAdInfo myAdInfo){
        // The ATAdInfo string form is placed directly inside the JS call text, not used as a format.
        JSBridge.SendMessageToPlatform("zs.Native.onATAdInfo(" + myAdInfo + ");");
    }
}
