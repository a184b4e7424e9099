/*
 * Fills the splash layout named by getLayoutId from the native ad data as soon as it is
 * constructed. It then registers the clickable views with the ad data so interactions are tracked.
 * The views themselves are inherited fields.
 */
package com.velrilio.sdk.widget;

import android.content.Context;
import android.view.View;

import com.velrilio.sdk.R;
import com.velrilio.sdk.natives.WMImage;

import java.util.Arrays;
import java.util.List;

/**
 * Splash template 2002001: the ad's image over the screen, its icon, title, text and button below.
 */
public class SplashView_2002001 extends SplashBaseView {

    public SplashView_2002001(Context context, int viewWidth, int viewHeight, SplashControl apiControl) {
        super(context, viewWidth, viewHeight, apiControl);
        // renderView runs inside the constructor, after super, so the inherited views must already
        // exist when the base constructor returns.
        renderView();
    }

    @Override
    public int getLayoutId(Context ctx) {
        return R.layout.tobid_splash_2002001;
    }

    @Override
    public void renderView() {
        adTittleText.setText(nativeAdData.getTitle());
        adDescText.setText(nativeAdData.getDesc());
        adCtaText.setText(nativeAdData.getCTAText());
        SplashControl.loadImage(nativeAdData.getIconUrl(), adIcon);
        List<WMImage> images = nativeAdData.getImageList();
        // With no images, the post image keeps the layout's own content; only the first image is
        // shown.
        if (images != null && !images.isEmpty()) {
            SplashControl.loadImage(images.get(0).getImageUrl(), adPostImage);
        }
        // The skip shade is clickable: a tap on a kept shade is a click on the ad.
        List<View> clickableViews = Arrays.asList(adPostImage, iconTextLayout, adCtaText, adSkipShade);
        nativeAdData.bindViewForInteraction(getContext(), adView, clickableViews, Arrays.<View>asList(adCtaText), null);
    }
}
