/*
 * Stand-in for the SDK maker's common library (not served): loads a bitmap from a URL on a
 * background thread and answers on the main thread.
 */
package com.czhj.sdk.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageManager {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static ImageManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface BitmapLoadedListener {
        void onBitmapLoaded(Bitmap bitmap);

        void onBitmapLoadFailed();
    }

    public static synchronized ImageManager with(Context context) {
        if (instance == null) {
            instance = new ImageManager();
        }
        return instance;
    }

    public void getBitmap(final String url, final BitmapLoadedListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception ignored) {
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onBitmapLoaded(result);
                        } else {
                            listener.onBitmapLoadFailed();
                        }
                    }
                });
            }
        });
    }
}
