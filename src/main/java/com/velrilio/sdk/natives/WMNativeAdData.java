/*
 * Abstract contract that each network's native ad implements. Getters expose the creative's text,
 * images, logo, network id and type codes. Other methods attach the ad to the app's views for
 * clicks and exposure, render it through a WMNativeAdRender, build shake and interaction widgets,
 * mute video and release resources. A caller typically reads the getters, sets an interaction
 * listener, binds or connects views, and finally calls destroy.
 */
package com.velrilio.sdk.natives;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

import java.util.List;

/**
 * One native ad as a network's adapter hands it on. The network's ad data fills in what the
 * templates show and binds the views they hand it.
 */
public abstract class WMNativeAdData {

    /**
     * What the ad tells of its app; the templates show its privacy page.
     */
    public static class AppInfo {
        public String privacyUrl;
    }

    /**
     * Receives this ad's exposure, click, render and error events, each with the AdInfo the
     * implementation supplies.
     */
    public interface NativeAdInteractionListener {
        void onADExposed(AdInfo adInfo);

        void onADClicked(AdInfo adInfo);

        /**
         * On a successful render, the listener gets the rendered view and its size as floats.
         */
        void onADRenderSuccess(AdInfo adInfo, View view, float width, float height);

        void onADError(AdInfo adInfo, WindMillError error);
    }

    /**
     * Told when a shake or interaction widget goes away.
     */
    public interface AdShakeViewListener {
        void onDismiss();
    }

    public abstract String getTitle();

    public abstract String getDesc();

    public abstract String getIconUrl();

    public abstract String getCTAText();

    public abstract List<WMImage> getImageList();

    /** The network's logo, for networks that bring their own. */
    public abstract Bitmap getAdLogo();

    public abstract int getNetworkId();

    /** 1: the ad downloads an app. */
    public abstract int getInteractionType();

    /** 1, 2, 3: images; others: video. */
    public abstract int getAdPatternType();

    public abstract AppInfo getAppInfo();

    /** The network's own container that the ad's views go into, or null. */
    public abstract ViewGroup getNativeAdContainer(Context context);

    public abstract void setInteractionListener(NativeAdInteractionListener listener);

    /** Clicks on clickableViews and creativeViews, and the ad's exposure, go to the listener. */
    public abstract void bindViewForInteraction(Context context, View view, List<View> clickableViews,
                                                List<View> creativeViews, View closeView);

    /**
     * adRender creates the view for the ad's pattern type and fills it from this data, and the
     * implementation places that view in adContainer.
     */
    public abstract void connectAdToView(Activity activity, WMNativeAdContainer adContainer, WMNativeAdRender adRender);

    public abstract void setVideoMute(boolean mute);

    /**
     * Returns a shake view of the given size; the listener hears when it is dismissed.
     */
    public abstract View renderShakeView(int width, int height, AdShakeViewListener listener);

    /**
     * Puts the network's interaction widget into container at the given size; type is passed on as
     * the caller gives it.
     */
    public abstract void getInteractionWidgetView(ViewGroup container, int width, int height, int type, AdShakeViewListener listener);

    public abstract void destroy();
}
