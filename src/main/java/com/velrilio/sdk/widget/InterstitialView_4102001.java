/*
 * Fills the inflated template layout from the native ad data, binds the clickable views and starts
 * the shake animation. The fields and helpers it uses are inherited from InterstitialBaseView.
 */
package com.velrilio.sdk.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.velrilio.sdk.R;
import com.velrilio.sdk.natives.WMImage;

import java.util.Arrays;
import java.util.List;

/**
 * Interstitial template 4102001: a card with the ad's image, icon, title, text and button over a
 * blurred copy of the image.
 */
public class InterstitialView_4102001 extends InterstitialBaseView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is built only if the activity is not already finishing by the time the base
        // onCreate returns.
        if (!isFinishing()) {
            initLayout();
        }
    }

    @Override
    public View createAdView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.tobid_interstitial_4102001, null);
    }

    @Override
    public void initLayout() {
        try {
            adjustCloseLayout();
            titleText.setText(nativeAdData.getTitle());
            descText.setText(nativeAdData.getDesc());
            ctaButton.setText(nativeAdData.getCTAText());
            SplashControl.loadImage(nativeAdData.getIconUrl(), iconImage);
            List<WMImage> images = nativeAdData.getImageList();
            // Only the first image is shown; with no images, the post image keeps whatever the
            // layout gives it.
            if (images != null && !images.isEmpty()) {
                SplashControl.loadImage(images.get(0).getImageUrl(), postImage);
            }
            loadBlurImage();
            // The skip shade is clickable: a tap on a kept shade is a click on the ad.
            bindClickableViews(rootView, Arrays.asList(clickGroup, postImage, skipShade), Arrays.<View>asList(ctaButton));
            initShakeViews();
            startShakeAnimation();
        } catch (Exception e) {
            finish();
        }
    }
}
