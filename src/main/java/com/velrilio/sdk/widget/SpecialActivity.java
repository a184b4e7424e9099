/*
 * Hosts a splash ad in a full-screen activity whose content is a bare FrameLayout. onCreate builds
 * an event handler and stores it as the container's tag; that handler finishes the activity when
 * the ad is closed, skipped or fails to show. onResume hands the activity and container, once, to
 * a static SplashListener set beforehand through setSplashListener. onDestroy detaches and clears
 * the container, the static listener and WMCustomSplashAdapter.aPageVGroup. Once onCreate has
 * built the handler, a configuration change asks a set listener to close and then finishes the
 * page.
 */
package com.velrilio.sdk.widget;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.R;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.IWMCustomSplashEvent;
import com.velrilio.sdk.custom.WMCustomSplashAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.utils.ViewUtil;

public class SpecialActivity extends Activity {
    public FrameLayout splashContainer;
    private IWMCustomSplashEvent splashEvent;
    private String className = getClass().getSimpleName();
    private String adnName = "";
    /**
     * Static, so one listener is shared by every instance and must be set before onResume runs for
     * the view to be attached; onDestroy sets it back to null.
     */
    private static SplashListener splashListener;
    /**
     * Guards onResume so the container is handed to the listener only once per instance, even
     * though onResume runs again after each pause.
     */
    private boolean hasAttachedView = false;
    /**
     * Set only after the event handler exists, so onConfigurationChanged ignores changes if
     * onCreate failed before reaching that point.
     */
    private boolean isReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setTheme(R.style.tobid_page);
            adnName = getIntent().getStringExtra("adnName");
            // Load callbacks are left empty; only the display callbacks act here, and close, skip
            // and show error each end the activity.
            splashEvent = new IWMCustomSplashEvent() {
                @Override
                public void callLoadSuccess() {
                }

                @Override
                public void callLoadFail(WMAdapterError error) {
                }

                @Override
                public void callLoadBiddingSuccess(BidPrice bidPrice) {
                }

                @Override
                public void callSplashAdShow() {
                    SigmobLog.i(className + "-----callSplashAdShow");
                }

                @Override
                public void callSplashAdClick() {
                    SigmobLog.i(className + "-----callSplashAdClick");
                }

                @Override
                public void callSplashAdClosed() {
                    SigmobLog.i(className + "-----callSplashAdClosed");
                    finish();
                }

                @Override
                public void callSplashAdSkipped() {
                    SigmobLog.i(className + "-----callSplashAdSkipped");
                    finish();
                }

                @Override
                public void callSplashAdShowError(WMAdapterError error) {
                    finish();
                }
            };
            isReady = true;
            splashContainer = new FrameLayout(this);
            setContentView(splashContainer);
            // The event handler travels as the container's tag; onDestroy overwrites it with an
            // empty string so the tag no longer refers to this handler.
            splashContainer.setTag(splashEvent);
            WMLogUtil.i("----adnName: GDT kuaishou");
        } catch (Exception e) {
            // Any failure while building the page ends the activity at once.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            setTheme(R.style.tobid_page);
            // With no listener set, hasAttachedView stays false, so a later resume tries the
            // attach again.
            if (splashListener != null && !hasAttachedView) {
                splashListener.onAttachView(this, splashContainer);
                hasAttachedView = true;
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Detaches the container from its parent and drops the handler tag before the
            // reference is cleared.
            if (splashContainer != null) {
                ViewUtil.removeChildFromParent(splashContainer);
                splashContainer.setTag("");
                splashContainer = null;
            }
            // Clearing the static listener here means the next SpecialActivity needs
            // setSplashListener called again.
            if (splashListener != null) {
                splashListener = null;
            }
            // The shared view group held by WMCustomSplashAdapter is also cleared, so it is not
            // reused after this page ends.
            if (WMCustomSplashAdapter.aPageVGroup != null) {
                WMCustomSplashAdapter.aPageVGroup.setTag("");
                WMCustomSplashAdapter.aPageVGroup = null;
            }
        } catch (Exception e) {
        }
    }


    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    public static void setSplashListener(SplashListener mSplashListener) {
        splashListener = mSplashListener;
    }

    public interface SplashListener {
        void onAttachView(Activity activity, ViewGroup viewGroup);
        void onCloseRequested();
    }

    /**
     * Runs only for changes the activity declares it handles; instead of re-laying out, the ad is
     * closed through the listener and the page finished, while with no listener nothing happens.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isReady) {
            if (SpecialActivity.splashListener != null) {
                SpecialActivity.splashListener.onCloseRequested();
                finish();
            }
        }
    }
}
