/*
 * Checks the template id in the ad's settings and, for the one supported template, stores this
 * control in a static field and starts the activity that renders it. That activity reads the
 * control back through getBaseControl. Every failure, including an exception from startActivity,
 * goes through reportError, so at most one show error reaches the listener.
 */
package com.velrilio.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.Map;

/**
 * Shows a native ad as an interstitial screen. Only template "4102001" is supported; anything
 * else is reported as a show error. The screen it opens takes this control from
 * {@link #getBaseControl()}.
 */
public class InterstitialViewManager extends SplashControl {

    /**
     * Holds the control of the latest show. It is set just before the activity starts, and each
     * later show replaces it.
     */
    private static SplashControl baseControl;

    public InterstitialViewManager(WMNativeAdData nativeAdData, Map<String, Object> data, ViewInteractionListener listener) {
        super(nativeAdData, data, listener);
    }

    public static SplashControl getBaseControl() {
        return baseControl;
    }

    public void show(Context context) {
        try {
            String templateId = getNativeTemplateId();
            if (TextUtils.isEmpty(templateId)) {
                reportError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "nativeTemplateId is null"));
                return;
            }
            if (!"4102001".equals(templateId)) {
                reportError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "nativeTemplateId is not find"));
                return;
            }
            baseControl = this;
            Intent intent = new Intent(context, InterstitialView_4102001.class);
            // A context that is not an Activity has no task to start into, so NEW_TASK is added.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            reportError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "show interstitial error " + e.getMessage()));
        }
    }
}
