/*
 * Produces a blurred, quarter-size ARGB copy of a bitmap by running two one-dimensional box-blur
 * passes over its pixel array.
 */
package com.velrilio.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurred copy of a bitmap for a template's background: the image is scaled down to a quarter,
 * then box-blurred across and down with the given radius in pixels of the small copy.
 */
public class BlurUtils {

    private static final int SCALE = 4;

    public static Bitmap blur(Context context, Bitmap source, float radius) {
        // Integer division gives zero for sides under four pixels, and max keeps at least one: a
        // 3x10 source becomes 1x2.
        int width = Math.max(1, source.getWidth() / SCALE);
        int height = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        // The radius is rounded and raised to at least 1, so 0.3 still blurs with r = 1, a window
        // of three pixels.
        int r = Math.max(1, Math.round(radius));
        int[] across = new int[pixels.length];
        // The first pass walks each row: pixels one apart, with rows starting width apart.
        boxBlur(pixels, across, width, height, 1, width, r);
        // The second pass walks each column of the first pass's output back into pixels: steps of
        // width down a column, with columns starting one apart, so length and line count swap.
        boxBlur(across, pixels, height, width, width, 1, r);
        // The result keeps the reduced size; it is not scaled back up here.
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Averages each pixel with its neighbours within r along one direction: a line has length
     * pixels one step apart, and lines start lineStep apart.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep, int r) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int alpha = 0, red = 0, green = 0, blue = 0, n = 0;
                // The window is clipped at the edges and n counts only the pixels actually summed,
                // so edge pixels average fewer neighbours instead of reading past the line.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int c = in[start + k * step];
                    // The unsigned shift keeps alpha in 0..255; a signed shift would make it
                    // negative for opaque pixels.
                    alpha += c >>> 24;
                    red += (c >> 16) & 0xFF;
                    green += (c >> 8) & 0xFF;
                    blue += c & 0xFF;
                    n++;
                }
                // Each channel is averaged with integer division and then repacked: for example,
                // reds of 10, 20 and 31 give 61 / 3 = 20.
                out[start + i * step] = (alpha / n) << 24 | (red / n) << 16 | (green / n) << 8 | (blue / n);
            }
        }
    }
}
