/*
 * A dialog with no title whose content is a RelativeLayout filled by the given web view. Show and
 * dismiss events go to an optional listener that is set after construction. After super.show the
 * dialog resizes its window to a share of the screen.
 */
package com.velrilio.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

/**
 * Shows a template's privacy web view over the ad, in a RelativeLayout that callers may add a
 * close button to, and tells its listener when it shows and when it is dismissed.
 */
public class SplashDialog extends Dialog {

    public interface SplashDialogListener {
        void onShow();

        void onDismiss();
    }

    /**
     * May be null or set at any time; the show and dismiss callbacks read it only when they run.
     */
    private SplashDialogListener dialogListener;

    public SplashDialog(Context context, CircleWebView webView) {
        super(context);
        // The title feature has to be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout layout = new RelativeLayout(context);
        // The web view fills the layout, so anything callers add later sits on top of the page.
        layout.addView(webView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(layout);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (dialogListener != null) {
                    dialogListener.onShow();
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialogListener != null) {
                    dialogListener.onDismiss();
                }
            }
        });
    }

    public void setDialogListener(SplashDialogListener listener) {
        this.dialogListener = listener;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            // Most of the screen, so the page reads well and the ad stays visible around it.
            int width = getContext().getResources().getDisplayMetrics().widthPixels;
            int height = getContext().getResources().getDisplayMetrics().heightPixels;
            // Integer division truncates: on a 1080 by 2400 screen the window is 972 by 1680
            // pixels.
            window.setLayout(width * 9 / 10, height * 7 / 10);
        }
    }
}
