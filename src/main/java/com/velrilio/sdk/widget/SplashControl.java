/*
 * Carries what a template needs through its show: the ad data, a settings map read through typed
 * getters, and the listener for show events. Every int setting goes through getInt, which accepts
 * numbers or numeric strings and falls back to a default. The control owns the privacy web view it
 * creates and reports only the first show error. On destroy it releases the web view and drops the
 * listener, so later events go nowhere.
 */
package com.velrilio.sdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.czhj.sdk.common.utils.ImageManager;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.Map;

/**
 * What a template view works from: the native ad data, the template's settings (from the data
 * map, under the keys below) and the listener that hears what the view reports.
 */
public class SplashControl {

    /**
     * Template-side callbacks: CircleWebView calls onViewReady when its page has loaded, and
     * onCloseClicked when back is pressed with no page to return to.
     */
    public interface SplashControlListener {
        void onViewReady();

        void onCloseClicked();
    }

    private final WMNativeAdData nativeAdData;
    private final Map<String, Object> data;
    protected ViewInteractionListener listener;
    /**
     * The last privacy view created; destroy releases only this one.
     */
    private CircleWebView webView;

    /**
     * Only the first error reaches the listener; later ones are dropped.
     */
    private boolean errorReported = false;

    public SplashControl(WMNativeAdData nativeAdData, Map<String, Object> data, ViewInteractionListener listener) {
        this.nativeAdData = nativeAdData;
        this.data = data;
        this.listener = listener;
    }

    public WMNativeAdData getNativeAdData() {
        return nativeAdData;
    }

    public ViewInteractionListener getListener() {
        return listener;
    }

    public String getNativeTemplateId() {
        // A null map or a missing key gives null; any other value becomes its string form, so an
        // Integer 4102001 still matches the string check.
        Object value = data != null ? data.get("nativeTemplateId") : null;
        return value != null ? String.valueOf(value) : null;
    }

    /** The countdown in seconds; defaultTime when the settings hold none. */
    public int getNativeTotalTime(int defaultTime) {
        return getInt("nativeTotalTime", defaultTime);
    }

    /** Seconds left from which the countdown may be skipped. */
    public int getNativeSkipTime() {
        return getInt("nativeSkipTime", 0);
    }

    /** 1: the screen closes itself when the countdown ends. */
    public int getNativeIsAutoClose() {
        return getInt("nativeIsAutoClose", 0);
    }

    /** 1: the button's background view shows. */
    public int getNativeBtnStyle() {
        return getInt("nativeBtnStyle", 0);
    }

    /** 0: no shake views. */
    public int getNativeShakeAd() {
        return getInt("nativeShakeAd", 0);
    }

    /** The percentage of shows in which the skip area keeps its shade. */
    public int getMistake_click_rate() {
        return getInt("mistake_click_rate", 0);
    }

    /** 1 top left, 2 bottom left, 3 bottom right, else top right. */
    public int getClose_position() {
        return getInt("close_position", 0);
    }

    /** 1 large, 2 medium, else small. */
    public int getClose_style() {
        return getInt("close_style", 0);
    }

    /** 1: a video starts muted. */
    public int getAutoPlayMuted() {
        return getInt("autoPlayMuted", 0);
    }

    private int getInt(String key, int defaultValue) {
        Object value = data != null ? data.get(key) : null;
        // Any Number is truncated to an int, so 3.7 gives 3.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // Strings are trimmed before parsing, so ' 5 ' gives 5. A missing key gives the
            // default, and text such as 5s or 2.5 fails to parse and also gives the default.
            return value != null ? Integer.parseInt(String.valueOf(value).trim()) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * A web view loading the privacy page of the ad's app, or null when the ad names none.
     */
    public CircleWebView getPrivacyView(Context context, SplashControlListener controlListener) {
        WMNativeAdData.AppInfo appInfo = nativeAdData != null ? nativeAdData.getAppInfo() : null;
        if (appInfo == null || TextUtils.isEmpty(appInfo.privacyUrl)) {
            return null;
        }
        // The view is kept so that destroy can release it along with the listener.
        webView = new CircleWebView(context, controlListener);
        webView.loadUrl(appInfo.privacyUrl);
        return webView;
    }

    /**
     * Shows the image at url in the view once it has loaded; a failed load leaves the placeholder.
     */
    static void loadImage(String url, final ImageView view) {
        if (TextUtils.isEmpty(url) || view == null) {
            return;
        }
        ImageManager.with(view.getContext()).getBitmap(url, new ImageManager.BitmapLoadedListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                view.setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapLoadFailed() {
            }
        });
    }

    /**
     * Reports a show error to the listener, once.
     */
    void reportError(WMAdapterError error) {
        if (!errorReported) {
            // The flag is set even when there is no listener, so an error raised after destroy
            // still uses up the single report.
            errorReported = true;
            if (listener != null) {
                listener.onAdShowError(error);
            }
        }
    }

    /**
     * Ends the show: the privacy web view is destroyed and the listener hears nothing more.
     */
    public void destroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        // With the listener cleared, later show errors go nowhere, because reportError checks for
        // null.
        listener = null;
    }
}
