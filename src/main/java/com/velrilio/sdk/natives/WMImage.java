/*
 * An image URL paired with its width, both fixed in the constructor.
 */
package com.velrilio.sdk.natives;

/**
 * One image of a native ad, as a network's ad data hands it over.
 */
public class WMImage {

    private final String imageUrl;
    /**
     * Only the width is kept; there is no height.
     */
    private final int width;

    public WMImage(String imageUrl, int width) {
        this.imageUrl = imageUrl;
        this.width = width;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getWidth() {
        return width;
    }
}
