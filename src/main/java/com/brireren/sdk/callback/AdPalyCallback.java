/*
 * A single callback that reports when an ad has finished.
 */
package com.brireren.sdk.callback;

public interface AdPalyCallback {

    void onAdFinish();
}
