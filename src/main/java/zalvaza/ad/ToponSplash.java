/*
 * Activity that loads a splash ad on creation, sizes its container to the display and shows the ad
 * once it has loaded. Load timeout, no-fill and dismissal all lead to jumpToMainActivity, which
 * initializes the ad SDK through ToponAdManager and finishes this activity. onAdLoaded with
 * isTimeout true only logs, so leaving the screen is left to those three callbacks.
 */
package zalvaza.ad;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.jlkj.sng2.R;

import java.util.HashMap;
import java.util.Map;

public class ToponSplash extends Activity implements ATSplashAdListener{
    private FrameLayout container;
    private ATSplashAd splashAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ad_show);
        // This activity is its own listener, so the SDK's callbacks arrive at the overrides below.
        splashAd = new ATSplashAd(this, ToponAdParams.toponSplashId, this);
        //加载开屏广告
        splashAd.loadAd();
    }

    @Override
    public void onAdLoaded(boolean isTimeout) {
        if(!isTimeout){
            Log.d("zalvaza_app_print", "topon开屏 加载成功");
            showSplash();
        }else{
            Log.d("zalvaza_app_print", "topon开屏 加载失败");
        }
    }

    /**
     * 展示开屏广告
     */
    private void showSplash() {
        // The container is looked up and sized only on the first call; a retry after loadAd reuses
        // it.
        if(container == null) {
            container = findViewById(R.id.splash_ad_container);
            int width, height;
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            Configuration configuration = getResources().getConfiguration();
            int orientation = configuration.orientation;
            // Every branch sizes the container to the full display; they differ only in requested
            // orientation, and an undefined orientation falls back to portrait.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //开屏设置成横屏
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                width = getResources().getDisplayMetrics().widthPixels;
                height = getResources().getDisplayMetrics().heightPixels;
                lp.width = width;
                lp.height = height;
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //开屏设置成竖屏
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                width = getResources().getDisplayMetrics().widthPixels;
                height = getResources().getDisplayMetrics().heightPixels;
                lp.width = width;
                lp.height = height;
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                width = getResources().getDisplayMetrics().widthPixels;
                height = getResources().getDisplayMetrics().heightPixels;
                lp.width = width;
                lp.height = height;
            }

            // The container's pixel size is handed to the SDK as local extras; for example, a
            // 1080-by-2340 portrait display gives key_width 1080 and key_height 2340.
            Map<String, Object> localMap = new HashMap<String, Object>();
            localMap.put("key_width", lp.width);
            localMap.put("key_height", lp.height);

            splashAd.setLocalExtra(localMap);
        }

        if (splashAd.isAdReady()) {
            Log.i("zalvaza_app_print", "SplashAd is ready to show.");
            splashAd.show(this, container);
        } else {
            Log.i("", "SplashAd isn't ready to show, start to request.");
            // If this load succeeds without timing out, onAdLoaded calls showSplash again, this
            // time skipping the sizing block.
            splashAd.loadAd();
        }
    }

    @Override
    public void onAdLoadTimeout() {
        Log.d("zalvaza_app_print", "topon开屏 加载超时");
        jumpToMainActivity();
    }

    @Override
    public void onNoAdError(AdError adError) {
        Log.d("zalvaza_app_print", "topon开屏 加载失败"+":"+adError.getFullErrorInfo());
        jumpToMainActivity();
    }

    @Override
    public void onAdShow(ATAdInfo adInfo) {
        Log.d("zalvaza_app_print", "topon开屏 展示");
    }

    @Override
    public void onAdClick(ATAdInfo adInfo) {

    }

    @Override
    public void onAdDismiss(ATAdInfo adInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
        Log.d("zalvaza_app_print", "topon开屏 dismiss");
        jumpToMainActivity();
    }

    private void jumpToMainActivity() {
        Log.d("zalvaza_app_print", "跳走了");
        // The SDK is initialized only when the splash ends, whichever of the three paths led here,
        // and finish() then ends this activity rather than starting another.
        ToponAdManager.getInstance().initSdk(ToponAdParams.toponDebug);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the activity's destruction on to the splash ad.
        if (splashAd != null) {
            splashAd.onDestory();
        }
    }
}
