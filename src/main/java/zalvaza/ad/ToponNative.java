/*
 * Shows one native ad at a time in a single ATNativeView laid over the main activity's content.
 * Construction builds that view, registers listeners that only log load and ad-source progress,
 * and requests the first ad at once. Each showNativeAd call takes the cached ad if it is ready and
 * immediately requests the next one. It then destroys the previously shown ad and binds the new
 * one to the shared view, and the ad's close button hides that view. Both AppActivity.appActivity
 * and MainActivity.mainActivity must be set before construction, since initNative dereferences
 * them.
 */
package zalvaza.ad;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativeView;
import com.anythink.nativead.api.NativeAd;

import org.cocos2dx.javascript.AppActivity;

import zalvaza.MainActivity;

public class ToponNative {
    ATNative mATNative;

    /**
     * The ad currently bound to mATNativeView, kept so it can be destroyed when the next one
     * replaces it.
     */
    NativeAd mNativeAd;
    FrameLayout.LayoutParams nativeLp;
    /**
     * The one container reused for every ad; it is added to the activity once in initNative and
     * afterwards only shown or hidden.
     */
    ATNativeView mATNativeView;

    public ToponNative() {
        initNative();
    }

    //初始化
    public void initNative() {
        Log.d("zalvaza_app", "initNative");
        // Both dimensions wrap the content, so the view takes the size that the bound ad gives it.
        int width = FrameLayout.LayoutParams.WRAP_CONTENT;
        int height = FrameLayout.LayoutParams.WRAP_CONTENT;
        nativeLp = new FrameLayout.LayoutParams(width, height);
        mATNativeView = new ATNativeView(AppActivity.appActivity);
        mATNativeView.setLayoutParams(nativeLp);
        MainActivity.mainActivity.addContentView(mATNativeView, nativeLp);

        // 初始化广告位完成后，开始加载广告素材
        mATNative = new ATNative(MainActivity.mainActivity, ToponAdParams.toponNativeId, new ATNativeNetworkListener() {
            // Load results are only logged; showNativeAd does not wait for this callback but
            // checks readiness itself.
            @Override
            public void onNativeAdLoaded() {
                Log.d("zalvaza_app_print", "onNativeAdLoaded");
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                Log.d("zalvaza_app_print", "onNativeAdLoadFail:"+adError.getFullErrorInfo());
            }
        });

        // Per-source bidding and loading steps are logged without affecting what is shown.
        mATNative.setAdSourceStatusListener(new ATAdSourceStatusListener() {
            @Override
            public void onAdSourceBiddingAttempt(ATAdInfo adInfo) {
                Log.d("zalvaza_app_print", "onAdSourceBiddingAttempt");

            }

            @Override
            public void onAdSourceBiddingFilled(ATAdInfo adInfo) {
                Log.d("zalvaza_app_print", "onAdSourceBiddingFilled");

            }

            @Override
            public void onAdSourceBiddingFail(ATAdInfo adInfo, AdError adError) {
                Log.d("zalvaza_app_print", "onAdSourceBiddingFail");

            }

            @Override
            public void onAdSourceAttempt(ATAdInfo adInfo) {
                Log.d("zalvaza_app_print", "onAdSourceAttempt");

            }

            @Override
            public void onAdSourceLoadFilled(ATAdInfo adInfo) {
                Log.d("zalvaza_app_print", "onAdSourceLoadFilled");

            }

            @Override
            public void onAdSourceLoadFail(ATAdInfo adInfo, AdError adError) {
                Log.d("zalvaza_app_print", "onAdSourceLoadFail");
            }
        });

        // Requesting here lets an ad be cached before the first showNativeAd call.
        loadNativeAd();
    }

    //开始加载广告素材
    public void loadNativeAd() {
        mATNative.makeAdRequest();

    }

    //打开加载的广告
    public void showNativeAd(){

        if(mATNative == null){
            Log.d("zalvaza_app", "mATNative == null");
            return;
        }
        // Nothing is shown until the cache holds a valid ad; a new request is made meanwhile.
        if (!mATNative.checkAdStatus().isReady()) {//广告素材没有加载到缓存中或者已经过期时，不展示
            Log.d("zalvaza_app", "isReady == false");
            loadNativeAd();
            return;
        }

        NativeAd nativeAd = mATNative.getNativeAd();
        // The next request starts as soon as the cached ad has been taken, so a later show call
        // can find one ready.
        loadNativeAd();

        if (nativeAd != null) {
            // The previous ad is destroyed before being replaced, so at most one ad stays bound to
            // the shared view.
            if (mNativeAd != null) mNativeAd.destory();
            mNativeAd = nativeAd;
            nativeAd.setNativeEventListener(new ATNativeEventExListener() {
                @Override
                public void onDeeplinkCallback(ATNativeAdView atNativeAdView, ATAdInfo adInfo, boolean isDeeplinkSuccess) {

                    Log.d("zalvaza_app", "onDeeplinkCallback");
                }

                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    Log.d("zalvaza_app", "onAdImpressed");
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    Log.d("zalvaza_app", "onAdClicked");
                }


                @Override
                public void onAdVideoStart(ATNativeAdView entity) {
                    Log.d("zalvaza_app", "onAdVideoStart");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView entity) {
                    Log.d("zalvaza_app", "onAdVideoEnd");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView entity, int progress) {
                    Log.d("zalvaza_app", "onAdVideoProgress");
                }
            });

            // Set on mNativeAd, which at this point refers to the same object as nativeAd.
            mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView nativeAdView, ATAdInfo atAdInfo) {
                    Log.d("zalvaza_app", "setDislikeCallbackListener");
                    hideNative();
                }
            });

            // Template-rendered ads first render into the view; prepare then runs for both kinds
            // of ad.
            if (nativeAd.isNativeExpress()) {//模版渲染的广告为此类型
                nativeAd.renderAdContainer(mATNativeView, null);//关联广告素材与mATNativeView
            }
            nativeAd.prepare(mATNativeView, null);//关联广告素材与mATNativeView
            mATNativeView.setVisibility(View.VISIBLE);
            // Gravity is set on the same LayoutParams object that was passed to the view at
            // construction.
            nativeLp.gravity = Gravity.CENTER;
        }
    }

    //隐藏原生广告
    public void hideNative() {

        // Only visibility changes here: the ad stays bound until the next showNativeAd destroys
        // it, and no new request is made.
        mATNativeView.setVisibility(View.GONE);
    }
}
