/*
 * Callbacks a template sends to its host: shown, clicked, closed, or failed to show with an
 * adapter error.
 */
package com.velrilio.sdk.widget;

import com.velrilio.sdk.base.WMAdapterError;

/**
 * What a template view reports to whoever shows it.
 */
public interface ViewInteractionListener {

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdShowError(WMAdapterError error);
}
