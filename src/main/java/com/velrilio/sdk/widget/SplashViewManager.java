/*
 * Builds and shows the splash template for a native ad inside a caller-supplied ViewGroup,
 * reporting failures through reportError from SplashControl. Only template id 2002001 is built; an
 * empty or other id and a null container are reported as play errors before anything is added, and
 * any exception is reported the same way.
 */
package com.velrilio.sdk.widget;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.Map;

public class SplashViewManager extends SplashControl {

    /**
     * Size handed to the template view in show.
     */
    private int viewWidth, viewHeight;

    public SplashViewManager(int viewWidth, int viewHeight, WMNativeAdData nativeAdData, Map<String, Object> data, ViewInteractionListener listener) {
        super(nativeAdData, data,listener);
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public void show(ViewGroup splashView) {

        try {

            if (splashView != null) {
                String templateId = getNativeTemplateId();

                if (TextUtils.isEmpty(templateId)) {
                    reportError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "nativeTemplateId is null"));
                    return;
                }

                if (!"2002001".equals(templateId)) {
                    reportError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "nativeTemplateId is not find"));
                    return;
                }

                SplashBaseView adView = new SplashView_2002001(splashView.getContext(), viewWidth, viewHeight, this);
                // The countdown starts before old children are removed and the template is added,
                // so the timer already runs when the view appears.
                adView.startCountDown();

                splashView.removeAllViews();

                splashView.addView(adView);

            } else {
                reportError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "show splashView is null"));
            }
        } catch (Exception e) {
            reportError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "show viewGroup is null " + e.getMessage()));
        }
    }
}
