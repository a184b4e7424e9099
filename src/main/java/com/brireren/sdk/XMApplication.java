/*
 * Stores the application context in a static field during onCreate, and getContext hands it out;
 * it returns null until onCreate has run.
 */
package com.brireren.sdk;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps the application context for the SDK code.
 */
public class XMApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
