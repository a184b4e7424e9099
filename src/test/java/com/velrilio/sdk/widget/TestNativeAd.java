/*
 * Plays a network's native ad for the widget tests: fixed title, description and call-to-action
 * texts, icon and image URLs that a test sets, and a counter of destroy calls.
 * bindViewForInteraction wires every clickable view to the listener that setInteractionListener
 * stored, and it reports the exposure at once. setInteractionListener must therefore come first,
 * or the bind throws a NullPointerException. Events counts what the template passes on. The static
 * helpers write generated PNGs under target and pump the main looper while loaded images arrive.
 */
package com.velrilio.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.natives.WMImage;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A network's native ad as the tests' own network hands it over: its clickable views report
 * clicks, and binding them reports the exposure. Also the tests' listener and image helpers.
 */
public class TestNativeAd extends WMNativeAdData {
    /**
     * These fields are package-private and mutable so that a test can change what the getters
     * return before it shows the ad.
     */
    int networkId = 16;
    int patternType = 1;
    Bitmap logo;
    String iconUrl, imageUrl;
    /**
     * This is a boxed Boolean, so null means setVideoMute was never called, which a test can tell
     * apart from false.
     */
    Boolean muted;
    /**
     * Counts calls rather than holding a flag, so a test can require exactly one destroy, as the
     * splash test does after its countdown ends.
     */
    int destroyed;
    private NativeAdInteractionListener listener;

    /** What the template reports, counted. */
    static class Events implements ViewInteractionListener {
        int shows, clicks, closes;
        /**
         * Each reported error appends its code and a semicolon, so one error 600101 reads
         * "600101;" and an empty string means no errors.
         */
        StringBuilder errors = new StringBuilder();

        public void onAdShow() { shows++; }

        public void onAdClick() { clicks++; }

        public void onAdClose() { closes++; }

        public void onAdShowError(WMAdapterError error) { errors.append(error.getErrorCode()).append(';'); }
    }

    public String getTitle() { return "Star Garden"; }

    public String getDesc() { return "Grow a garden among the stars"; }

    public String getIconUrl() { return iconUrl; }

    public String getCTAText() { return "Install now"; }

    public List<WMImage> getImageList() {
        // With no image URL this returns null, not an empty list, so templates see a missing image
        // list.
        return imageUrl == null ? null : Collections.singletonList(new WMImage(imageUrl, 64));
    }

    public Bitmap getAdLogo() { return logo; }

    public int getNetworkId() { return networkId; }

    public int getInteractionType() { return 1; }

    public int getAdPatternType() { return patternType; }

    public AppInfo getAppInfo() { return null; }

    public ViewGroup getNativeAdContainer(Context context) { return null; }

    public void setInteractionListener(NativeAdInteractionListener listener) { this.listener = listener; }

    public void bindViewForInteraction(Context context, View view, List<View> clickableViews, List<View> creativeViews, View closeView) {
        for (View v : clickableViews) {
            // The listener is read at click time, not at bind time, so clicks go to whichever
            // listener is set when the tap happens.
            v.setOnClickListener(c -> listener.onADClicked(null));
        }
        // The exposure is reported on every bind, so binding twice would count two shows.
        listener.onADExposed(null);
    }

    public void connectAdToView(Activity activity, WMNativeAdContainer adContainer, WMNativeAdRender adRender) { }

    public void setVideoMute(boolean mute) { muted = mute; }

    public View renderShakeView(int width, int height, AdShakeViewListener listener) { return null; }

    public void getInteractionWidgetView(ViewGroup container, int width, int height, int type, AdShakeViewListener listener) { }

    /**
     * Counts the call only; nothing else is released.
     */
    public void destroy() { destroyed++; }

    /** A file URL of a PNG (a white dot on colour), so that the templates load a real image. */
    static String imageFile(String name, int color) throws Exception {
        // Draws a 64x64 square in the given colour with a white dot of radius 16 at its centre, so
        // the image is not a flat fill.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        new Canvas(bitmap).drawCircle(32, 32, 16, paint);
        // The "file:" prefix makes an absolute-path URL that java.net.URL can open, which is how
        // the image loader reads it.
        return "file:" + writePng(name, bitmap).getAbsolutePath();
    }

    /** Draws a laid-out view into target/name.png. */
    static File screenshot(View view, String name) throws Exception {
        // The view must already be laid out. A width or height of 0 makes createBitmap throw an
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return writePng(name, bitmap);
    }

    private static File writePng(String name, Bitmap bitmap) throws Exception {
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if the target folder does not exist.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the main looper until the image loads (answered on it from another thread). */
    static void awaitImage(android.widget.ImageView view) throws InterruptedException {
        // Gives up after 200 rounds of 10 ms, about two seconds, without failing, so a load that
        // never arrives only leaves the image out of a later screenshot.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            // Each idle runs the result that the loader thread posted to the main looper since the
            // last round.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
