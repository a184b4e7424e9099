/*
 * Shows a modal consent dialog whose message highlights three key phrases, enlarges them and makes
 * them tappable. Each tapped phrase passes its own URL to the StartActivity that created the
 * dialog, through showUrlView. The dialog cannot be dismissed except through its two buttons, and
 * each button closes the dialog and then reports the choice to the PrivacyListener.
 */
package zalvaza.privacy;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jlkj.sng2.R;

import zalvaza.StartActivity;

public class ZSPrivacyDialog extends Dialog {

    public ZSPrivacyDialog(final StartActivity context,
                           final String agreeUrl,
                           final String privacyUrl,
                           final String thirdpartyUrl,
                           final PrivacyListener listener) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.zs_dialog_privacy);
        // With both flags off, neither the back key nor a touch outside closes the dialog, so one
        // of the two buttons must be pressed.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView tvPrivacyTips = findViewById(R.id.tv_privacy_tips);
        String strPrivacyTips = getContext().getResources().getString(R.string.zs_privacy_tips);
        String strKey1 = getContext().getResources().getString(R.string.zs_privacy_tips_key1);
        String strKey2 = getContext().getResources().getString(R.string.zs_privacy_tips_key2);
        String strKey3 = getContext().getResources().getString(R.string.zs_privacy_tips_key3);

        // Each key string must occur inside the tips text, and only its first occurrence gets
        // styled. For example, with tips "Read A and B" and key "A", key1Begin is 5 and the spans
        // cover indices 5 to 6.
        int key1Begin = strPrivacyTips.indexOf(strKey1);
        int key2Begin = strPrivacyTips.indexOf(strKey2);
        int key3Begin = strPrivacyTips.indexOf(strKey3);
        SpannableString spannedString = new SpannableString(strPrivacyTips);

        //设置前景色
        spannedString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorOrange)), key1Begin, key1Begin + strKey1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannedString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorOrange)), key2Begin, key2Begin + strKey2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannedString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorOrange)), key3Begin, key3Begin + strKey3.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置文字大小
        spannedString.setSpan(new AbsoluteSizeSpan(18, true), key1Begin, key1Begin +strKey1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The true flag makes 18 a density-independent size, so the phrases scale with screen
        // density rather than using raw pixels.
        spannedString.setSpan(new AbsoluteSizeSpan(18, true), key2Begin, key2Begin +strKey2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannedString.setSpan(new AbsoluteSizeSpan(18, true), key3Begin, key3Begin +strKey3.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置点击
        spannedString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                context.showUrlView(agreeUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The base implementation is not called here, so the link colour and underline it
                // would apply are skipped. The phrase keeps the orange from its
                // ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        }, key1Begin, key1Begin + strKey1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannedString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                context.showUrlView(privacyUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, key2Begin, key2Begin + strKey2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannedString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                context.showUrlView(thirdpartyUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, key3Begin, key3Begin + strKey3.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // A transparent highlight stops the movement method from painting a background over a
        // phrase while it is being tapped.
        tvPrivacyTips.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpans, so
        // the phrases would not respond.
        tvPrivacyTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyTips.setText(spannedString);

        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消，不同意
                dismiss();
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closed.
                listener.onNotAgree();
            }
        });
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //同意
                dismiss();
                listener.onAgree();
            }
        });

        // The window attributes are set after the content view so they apply to the dialog's own
        // window. They centre the dialog, give it the full screen width and size its height to the
        // layout.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    /**
     * Each button press calls exactly one of these methods: onAgree for the enter button and
     * onNotAgree for the exit button.
     */
    public interface PrivacyListener {
        void onAgree();
        void onNotAgree();
    }
}
