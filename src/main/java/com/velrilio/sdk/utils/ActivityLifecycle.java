/*
 * Holds only the Listener contract: one callback per activity lifecycle stage, each given the
 * activity.
 */
package com.velrilio.sdk.utils;

import android.app.Activity;

/**
 * The activity events that an adapter can hear.
 */
public class ActivityLifecycle {

    public interface Listener {
        void onCreate(Activity activity);

        void onStart(Activity activity);

        void onResume(Activity activity);

        void onPause(Activity activity);

        void onStop(Activity activity);

        void onDestroy(Activity activity);
    }
}
