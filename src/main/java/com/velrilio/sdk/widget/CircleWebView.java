/*
 * A WebView clipped to a rounded rectangle; the clip path is rebuilt on every size change and
 * applied around each draw. Its client calls the listener's onViewReady when a page finishes
 * loading. The back key first steps back through the page history, and asks the listener to close
 * only when there is no page to go back to.
 */
package com.velrilio.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web view with rounded corners that shows a page for a template's privacy dialog. It tells its
 * listener when a page has loaded, and that it wants to close when back is pressed with no page
 * to go back to.
 */
public class CircleWebView extends WebView {

    private final Path clipPath = new Path();
    private final float radius;
    private final SplashControl.SplashControlListener listener;

    public CircleWebView(Context context, final SplashControl.SplashControlListener listener) {
        super(context);
        this.listener = listener;
        // The corner radius is 12 dp in pixels, for example 36 px at density 3.
        radius = 12 * context.getResources().getDisplayMetrics().density;
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onViewReady();
                }
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // The path spans the whole view, so it has to be rebuilt whenever the size changes.
        clipPath.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        // Saving before the clip and restoring to that count afterwards keeps the clip from
        // carrying over into whatever the canvas draws next.
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canGoBack()) {
                goBack();
            } else if (listener != null) {
                listener.onCloseClicked();
            }
            // Back is always consumed here, so it is not passed on to the enclosing window's own
            // back handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
