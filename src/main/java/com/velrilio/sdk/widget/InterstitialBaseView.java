/*
 * Shows a full-screen native interstitial ad as an Activity. A subclass builds the view tree in
 * createAdView, and onCreate runs initView to put that tree inside the ad data's container, look
 * up the named child views, wire the skip area, the privacy link and the ad event listener, and
 * then set the result as content. Both the ad data and its config come from baseControl, which
 * InterstitialViewManager supplies and which the later steps read. On the first resume a countdown
 * drives the skip label and its clickability, ending in a close label or an automatic close. The
 * close-button layout, the blurred background and a three-stage shake animation (wobble,
 * move-and-shrink, endless wobble) are public helpers for subclasses to call once initView has
 * filled the fields.
 */
package com.velrilio.sdk.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.czhj.sdk.common.utils.ImageManager;
import com.czhj.sdk.common.utils.ResourceUtil;
import com.velrilio.sdk.R;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.models.ViewWrapper;
import com.velrilio.sdk.natives.WMImage;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;
import com.velrilio.sdk.utils.BlurUtils;
import com.velrilio.sdk.utils.UIUtils;
import com.velrilio.sdk.utils.ViewUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Random;

/**
 * 插屏view 基类
 */
public abstract class InterstitialBaseView extends Activity {

    private static final String TAG = "InterstitialBaseView";

    /**
     * View tree returned by createAdView. When it is null, initView does nothing more, adContainer
     * stays null, and onCreate finishes the activity.
     */
    public View                 rootView;

    /**
     * Container obtained from nativeAdData. When it is non-null it wraps rootView and becomes the
     * content view in place of rootView.
     */
    private ViewGroup adContainer;//最外层广告容器
    public ViewGroup clickGroup;//点击区域
    public ViewGroup postGroup;//主体区域

    public ImageView            blurImage;//背景图片，加载图片后生成高斯模糊图
    public ImageView postImage;// 单、组图图片
    public FrameLayout postMediaLayout;//视频布局
    public View                 bgShade;//背景遮罩
    public LinearLayout         soundAndSkipLayout;//控制跳过和静音的外层容器
    public LinearLayout skipLayout;//点击跳过、关闭的区域
    public View                 skipShade;//跳过、关闭区域的遮罩view
    public TextView skipText;//跳过、关闭、倒计时显示的textview
    public ImageView            soundImage;//静音控制imageview

    public TbCircleImageView    iconImage;//icon图片
    public TextView             titleText;//标题
    public TextView             descText;//desc

    public TextView             ctaButton;//按钮
    public View ctaBgView;//按钮背景

    public LinearLayout         privacyLayout;//隐私布局
    public RelativeLayout       privacyGroup;//隐私外层容器

    public ImageView            logoImage;//logo
    public TextView adTextView;//"广告"/"推广"显示的区域
    /**
     * screenWidth is in pixels. privacyHeight is two fifths of the screen height, divided before
     * multiplying, so a 2342 px screen gives 2342 / 5 = 468, times 2 = 936.
     */
    public int screenWidth, privacyHeight;

    /**
     * Source of config values and listeners for every step below. It is set in initView and set to
     * null at the end of onDestroy, so checks for null guard code that runs after teardown.
     */
    public SplashControl        baseControl;
    public WMNativeAdData nativeAdData;
    public RelativeLayout shakeGroup;//摇一摇所有区域容器
    public RelativeLayout shakeLayout;//摇一摇区域容器
    public ImageView            shakeImage;//摇一摇imageview
    public TextView shakeText;//摇一摇文字
    /**
     * Simple class name of the runtime subclass. Several methods compare it with
     * "InterstitialView_4102001" to choose a layout variant.
     */
    private String                         whereFrom;
    /**
     * Replaced each time startCountdown runs. The privacy dialog pauses it while shown and
     * prepares and starts it again on dismiss.
     */
    private SplashCountDown skipCountdown;//倒计时
    private ObjectAnimator shakeResultAnimator;//摇一摇结果阶段的无限动画
    /**
     * Guards onResume so the countdown starts only on the first resume and is not restarted when
     * the activity comes back to the front.
     */
    private boolean resumed = false;

    /**
     * privacyView is fetched again on each privacy tap. privacyDialog is built once, from the
     * first non-null view, and reused for later taps.
     */
    private CircleWebView privacyView;
    private SplashDialog privacyDialog;
    /**
     * Rolled once per activity, in the range 1..100. adjustSkipShade keeps the skip shade when
     * getMistake_click_rate() is at least this value, so a rate of 30 keeps it for 30 of the 100
     * possible values.
     */
    public int randomValue;
    /**
     * 初始化view
     */
    void initView() {
        // Set first because the privacy group sizing further down in this method depends on it.
        whereFrom = this.getClass().getSimpleName();
        screenWidth = UIUtils.getScreenWidthPx(this);
        privacyHeight = UIUtils.getScreenHeightPx(this) / 5 * 2;
        Random random = new Random();
        // nextInt(100) returns 0..99, and adding 1 shifts the range to 1..100.
        randomValue = random.nextInt(100) + 1;
        WMLogUtil.d(TAG, "InterstitialBaseView: ranDom "+randomValue);
        //加载view
        rootView = createAdView(getContext());
        if (rootView != null) {
            // baseControl and its native ad data are used without null checks. A failure here
            // throws out of initView, and onCreate catches it and finishes.
            baseControl = InterstitialViewManager.getBaseControl();
            nativeAdData = baseControl.getNativeAdData();
            adContainer = nativeAdData.getNativeAdContainer(getContext());
            // rootView is attached only when it has no parent yet. removeAllViews clears any
            // earlier content of the container, and MATCH_PARENT makes the ad fill it.
            if (adContainer != null && rootView.getParent() == null) {
                adContainer.removeAllViews();
                ViewGroup.LayoutParams wrapLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                adContainer.addView(rootView, wrapLayoutParams);
            }

            //找出view
            clickGroup = (ViewGroup) rootView.findViewById(ResourceUtil.getId(getContext(), "tobid_interstitial_click_group"));
            postGroup = (ViewGroup) rootView.findViewById(ResourceUtil.getId(getContext(), "tobid_interstitial_post_group"));

            blurImage = rootView.findViewById(ResourceUtil.getId(getContext(), "tobid_interstitial_blur_image"));
            postImage = (ImageView) rootView.findViewById(ResourceUtil.getId(getContext(), "tobid_interstitial_post_image"));
            postMediaLayout = (FrameLayout) rootView.findViewById(ResourceUtil.getId(getContext(), "tobid_interstitial_post_media"));
            bgShade = rootView.findViewById(ResourceUtil.getId(getContext(), "tobid_interstitial_bg_shade"));
            soundAndSkipLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getId(getContext(), "tobid_interstitial_sound_and_skip_layout"));

            skipLayout = rootView.findViewById(ResourceUtil.getId(getContext(), "tobid_interstitial_skip_ll"));
            skipShade = rootView.findViewById(ResourceUtil.getId(getContext(), "tobid_interstitial_skip_shade"));
            skipText = (TextView) rootView.findViewById(ResourceUtil.getId(getContext(), "tobid_interstitial_skip_text"));
            soundImage = (ImageView) rootView.findViewById(ResourceUtil.getId(getContext(), "tobid_interstitial_sound_image"));

            iconImage = (TbCircleImageView) rootView.findViewById(ResourceUtil.getId(getContext(), "tobid_interstitial_icon_image"));
            titleText = (TextView) rootView.findViewById(ResourceUtil.getId(getContext(), "tobid_interstitial_tittle_tv"));
            descText = (TextView) rootView.findViewById(ResourceUtil.getId(getContext(), "tobid_interstitial_desc_tv"));
            ctaButton = (TextView) rootView.findViewById(ResourceUtil.getId(getContext(), "tobid_interstitial_cta_bt"));
            ctaBgView = rootView.findViewById(ResourceUtil.getId(getContext(), "tobid_interstitial_cta_bt_gd"));
            privacyLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getId(getContext(), "tobid_interstitial_privacy_ll"));

            privacyGroup = (RelativeLayout) rootView.findViewById(ResourceUtil.getId(getContext(), "tobid_interstitial_privacy_group"));
            if (privacyGroup != null) {
                ViewGroup.LayoutParams lp = privacyGroup.getLayoutParams();
                if (lp != null) {
                    // The 4102001 variant keeps the layout's own height. Every other variant gets
                    // the two-fifths screen height. The params are applied again in both cases.
                    if (!"InterstitialView_4102001".equals(whereFrom)) {
                        lp.height = privacyHeight;
                    }
                    privacyGroup.setLayoutParams(lp);
                }
            }

            logoImage = (ImageView) rootView.findViewById(ResourceUtil.getId(getContext(), "tobid_interstitial_logo_image"));
            adTextView = rootView.findViewById(ResourceUtil.getId(getContext(), "tobid_interstitial_ad_text"));

            //设置跳过的点击事件
            skipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeActivity();
                }
            });

            try {
                WMLogUtil.d("------BayesNativeAdData   InterstitialBaseView ");
                // For network id 42, a WMNativeAdContainer holding a fresh FrameLayout is appended
                // to rootView. The render passed to connectAdToView returns that FrameLayout from
                // createView and does nothing in renderAdView. The cast of rootView to ViewGroup
                // and any other failure in this block is caught below.
                if (nativeAdData.getNetworkId() == 42) {
                    //布局中间需要一层frameLayout、后续回调createView中返回这个View
                    WMNativeAdContainer bayesContainer = new WMNativeAdContainer(rootView.getContext());
                    ((ViewGroup) rootView).addView(bayesContainer);
                    final FrameLayout frameLayout = new FrameLayout(rootView.getContext());
                    bayesContainer.addView(frameLayout);
                    nativeAdData.connectAdToView(InterstitialBaseView.this, bayesContainer, new WMNativeAdRender() {

                        @Override
                        public View createView(Context context, int adPatternType) {
                            return frameLayout;
                        }

                        @Override
                        public void renderAdView(View view, WMNativeAdData nativeAdData) {

                        }
                    });
                }
            }catch (Exception e){
                // The stack trace is written into a string for a debug log. A failure in the block
                // above does not stop the rest of initView.
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                WMLogUtil.d(  "------BayesNativeAdData Exception   " +sw.toString());
            }
            //设置privacy
            updatePrivacyLayout();
            //设置点击事件监听器
            bindInteractionListener();
            //按钮样式为1时显示按钮背景
            if (baseControl.getNativeBtnStyle() == 1) {
                // Only button style 1 makes the button background visible. Other styles leave it
                // as the layout defines it.
                if (ctaBgView != null) {
                    ctaBgView.setVisibility(View.VISIBLE);
                }
            }

        }

    }

    /**
     * Must be called before startShakeAnimation. initView does not look these views up, and
     * startShakeAnimation returns early while shakeGroup is null.
     */
    public void initShakeViews() {
        shakeGroup = (RelativeLayout) rootView.findViewById(ResourceUtil.getId(getContext(), "tobid_interstitial_shake_group"));
        shakeLayout = (RelativeLayout) rootView.findViewById(ResourceUtil.getId(getContext(), "tobid_interstitial_shake_layout"));
        shakeImage = (ImageView) rootView.findViewById(ResourceUtil.getId(getContext(), "tobid_interstitial_shake_image"));
        shakeText = (TextView) rootView.findViewById(ResourceUtil.getId(getContext(), "tobid_interstitial_shake_text"));
    }

    /**
     * Keeps or hides the skip shade by comparing getMistake_click_rate() with randomValue. A kept
     * shade is sized to match skipLayout once the next layout pass has run. Each countdown tick
     * and the finish call this again, and every call that keeps the shade registers another
     * one-shot layout listener.
     */
    private void adjustSkipShade() {
        if(baseControl != null && baseControl.getMistake_click_rate()>= randomValue){
            if(skipLayout != null){
                //动态调整遮罩区域大小，与跳过区域一致
                    skipLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            try{
                                if(skipShade != null){
                                    // The listener removes itself, so each registration resizes
                                    // the shade once. It is removed only when skipShade exists.
                                    skipLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    ViewGroup.LayoutParams layoutParams = skipShade.getLayoutParams();
                                    if(layoutParams != null){
                                        // Read inside onGlobalLayout so that getWidth and
                                        // getHeight are measured sizes, not the zero they return
                                        // before layout.
                                        layoutParams.width = skipLayout.getWidth();
                                        layoutParams.height = skipLayout.getHeight();
                                        skipShade.setLayoutParams(layoutParams);
                                    }
                                }
                            } catch (Exception e){

                            }

                        }
                    });
                }

        }else {
            // Hidden here. onADClicked also hides it, and nothing in this class sets it visible
            // again.
            if(skipShade != null){
                skipShade.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Uses only the first image in the ad's image list. The bitmap loads asynchronously, and the
     * callback blurs it with radius 5 into blurImage. A failed load is only logged, so blurImage
     * keeps whatever the layout gave it.
     */
    public void loadBlurImage() {
        if(nativeAdData.getImageList() != null && !nativeAdData.getImageList().isEmpty()){
            WMImage nativeImage = nativeAdData.getImageList().get(0);
            WMLogUtil.i(getClass().getSimpleName() + "----imageUrl "+nativeImage.getWidth()+  " "+nativeImage.getImageUrl());
            if (nativeImage != null && !TextUtils.isEmpty(nativeImage.getImageUrl())) {
                //为了实现高斯模糊图，先获得图片
                ImageManager.with(getContext()).getBitmap(nativeImage.getImageUrl(), new ImageManager.BitmapLoadedListener() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        // Exceptions from blurring are swallowed, so a failure leaves the
                        // background unchanged and does not reach the loader.
                        try{
                            WMLogUtil.d(getClass().getSimpleName() + "---blurImage--onBitmapLoaded---: " + bitmap);
                            if (bitmap != null) {
                                //加载高斯模糊、设置背景
                                Bitmap blurBitmap = BlurUtils.blur(getContext(), bitmap, 5.0f);
                                if (blurImage != null && blurBitmap != null) {
                                    blurImage.setImageBitmap(blurBitmap);
                                }
                            }
                        }catch (Exception e){

                        }

                    }

                    @Override
                    public void onBitmapLoadFailed() {
                        WMLogUtil.d(getClass().getSimpleName() + "---blurImage--onBitmapLoadFailed-");
                    }
                });
            }
        }

    }

    /**
     * Starts the skip countdown from getNativeTotalTime(1), in seconds. For example, 5 becomes
     * 5000 ms, ticking every 500 ms. A value of 0 or less makes the skip area a clickable close at
     * once.
     */
    public void startCountdown() {
        // Stops any earlier timer first so that two countdowns never write to skipText together.
        if (skipCountdown != null) {
            //先停止之前的倒计时
            skipCountdown.pauseCountDown();
            skipCountdown.stopCountDown();
        }
        //倒计时时间取后台配置，单位秒转毫秒
        int countdownTime = baseControl.getNativeTotalTime(1) * 1000;
        //倒计时大于0才进行倒计时、否则就不倒计时、直接显示关闭按钮
        if (countdownTime > 0) {
            // The 500 ms interval gives about two ticks per displayed second. Both ticks show the
            // same number because of the rounding in onTick.
            skipCountdown = new SplashCountDown(countdownTime, 500);
            skipCountdown.setCountDownListener(new SplashCountDown.SplashCountDownListener() {

                @Override
                public void onTick(long millisUntilFinished) {
                        // Rounds the remaining time up to whole seconds. 4600 ms gives 4 + 1 = 5,
                        // 4000 ms also gives 5, and 3999 ms gives 4.
                        int time = (int) (millisUntilFinished / 1000 + 1);
                        if (skipText != null) {
                            // While the remaining seconds exceed getNativeSkipTime() the label is
                            // a bare number and taps are ignored. With a total of 5 and a skip
                            // time of 3, it shows 5 and 4, then "跳过｜3" and becomes clickable.
                            // After baseControl is cleared it falls back to the bare number.
                            if (baseControl == null || time > baseControl.getNativeSkipTime()) {
                                skipText.setText(String.valueOf(time));
                                skipLayout.setClickable(false);
                            } else {
                                String textStr = "跳过｜" + time;
                                try {
                                    // The colour span covers only the separator character, from
                                    // index to index + 1, and dims it to semi-transparent white.
                                    // The rest keeps the TextView's colour.
                                    int index = textStr.indexOf("｜");
                                    SpannableString spannableString = new SpannableString(textStr);
                                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#80FFFFFF")), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    skipText.setText(spannableString);
                                } catch (Exception e) {
                                    // If building the span fails, the same text is shown without
                                    // styling.
                                    skipText.setText(textStr);
                                }
                                skipLayout.setClickable(true);
                            }

                        }
                        // The shade decision is re-applied on every tick, after the label and
                        // clickability are updated.
                        adjustSkipShade();

                }

                @Override
                public void onFinish() {
                    WMLogUtil.d(TAG, "---倒计时--onFinish ");
                    if (skipText != null) {
                        skipText.setText("关闭");
                        skipLayout.setClickable(true);
                    }
                    adjustSkipShade();
                    // An auto-close value of 1 finishes the activity when the timer ends. Any
                    // other value leaves the close label for the user to tap.
                    if(baseControl.getNativeIsAutoClose() == 1){
                        closeActivity();
                    }

                }
            });
            // prepareCountDown is called before startCountDown. The privacy dialog's onDismiss
            // uses the same pair to resume.
            skipCountdown.prepareCountDown();
            skipCountdown.startCountDown();
        } else {
            // With no countdown the label reads close straight away and the skip area accepts
            // taps.
            if (skipText != null) {
                skipText.setText("关闭");
                skipLayout.setClickable(true);
            }
            adjustSkipShade();
        }
    }

    /**
     * Finishes the activity with the SDK's enter and exit animations and stops the countdown. The
     * close callback to the listener is sent later, from onDestroy. Exceptions are printed and
     * ignored.
     */
    private void closeActivity(){
        try {
            this.finish();
            // Called right after finish so the transition applies to this activity's exit.
            overridePendingTransition(R.anim.tobid_enter_anim, R.anim.tobid_exit_anim);
            if (skipCountdown != null) {
                skipCountdown.pauseCountDown();
                skipCountdown.stopCountDown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The activity itself serves as the Context for every resource lookup and view created in this
     * class.
     */
    Context getContext() {
        return this;
    }

    /**
     * Builds the views and sets the content. Any exception from initView, or the absence of both
     * views, finishes the activity at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            //初始化view
            this.initView();
            View contentView;
            // The wrapping container is preferred so that rootView stays inside it. rootView is
            // used alone only when no container was supplied.
            if (adContainer != null) {
                contentView = adContainer;
            } else {
                contentView = rootView;
            }
            if (contentView != null) {
                // Detached from any current parent first, since setContentView needs a view that
                // has no parent.
                ViewUtil.removeChildFromParent(contentView);
                this.setContentView(contentView);
            } else {
                this.finish();
            }
        } catch (Exception e) {
            this.finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The countdown starts here rather than in onCreate, so it begins once the activity is
            // in the foreground.
            if (!resumed) {
                resumed = true;
                // 开始倒计时
                startCountdown();
            }
        } catch (Throwable e) {
        }

    }

    /**
     * Passes each of the six image views to BitmapRecycler. onDestroy calls this after baseControl
     * has been destroyed.
     */
    public void recycleBitmaps(){
        BitmapRecycler.recycle(blurImage);
        BitmapRecycler.recycle(postImage);
        BitmapRecycler.recycle(iconImage);
        BitmapRecycler.recycle(logoImage);
        BitmapRecycler.recycle(shakeImage);
        BitmapRecycler.recycle(soundImage);
    }

    /**
     * onAdClose is sent from here, so a close through the skip area, through the auto close or
     * through a finish after a failed onCreate is reported here, as long as baseControl and its
     * listener are still set.
     */
    @Override
    protected void onDestroy() {
        // Order: the countdown and the shake animation are stopped first, then the close callback
        // is sent, then baseControl is destroyed, then the bitmaps are recycled. The field is
        // cleared last so the earlier steps can still use it. Exceptions are swallowed.
        super.onDestroy();
        try{
            WMLogUtil.d(TAG, "---onDismiss------");
            if (skipCountdown != null) {
                skipCountdown.pauseCountDown();
                skipCountdown.stopCountDown();
            }
            if (shakeResultAnimator != null) {
                shakeResultAnimator.cancel();
            }
            if (baseControl != null && baseControl.getListener() != null) {
                baseControl.getListener().onAdClose();
            }
            if (baseControl != null){
                baseControl.destroy();
            }
            recycleBitmaps();
            baseControl = null;
        }catch (Exception e){

        }

    }

    /**
     * The back key is consumed, so the user leaves through the skip area or the countdown's auto
     * close.
     */
    @Override
    public void onBackPressed() {
        //不允许返回
    }

    /**
     * 代码加载view
     */
    public abstract View createAdView(Context context);

    public abstract void initLayout();

    /**
     * Expects privacyLayout's first child to be a ViewGroup whose children are all TextViews. Each
     * one is underlined, and template "4012002" shrinks them to 9 sp. For network ids 9 and 999
     * the link is active only with app info. Other networks need interaction type 1. Any
     * exception, such as a failed cast, is printed and stops the remaining steps.
     */
    private void updatePrivacyLayout() {
        try {
            ViewGroup privacyButton = (ViewGroup) privacyLayout.getChildAt(0);
            for (int i = 0; i < privacyButton.getChildCount(); i++) {
                TextView textView = (TextView) privacyButton.getChildAt(i);
                if (baseControl != null) {
                    String templateId = baseControl.getNativeTemplateId();
                    if (!TextUtils.isEmpty(templateId) && templateId.equals("4012002")) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                    }
                }
                //设置TextView的下划线
                textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            // Ids 9 and 999 decide by getAppInfo() being non-null. The other branch decides by
            // getInteractionType() instead.
            if (nativeAdData.getNetworkId() == 9 || nativeAdData.getNetworkId() == 999) {
                if (nativeAdData.getAppInfo() != null) {
                    setPrivacyClickListener();
                } else {
                    // INVISIBLE keeps the privacy row's space in the 4102001 layout. GONE lets the
                    // other layouts collapse it.
                    if ("InterstitialView_4102001".equals(whereFrom)) {
                        privacyLayout.setVisibility(View.INVISIBLE);
                    } else {
                        privacyLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                if (nativeAdData.getInteractionType() == 1) {
                    setPrivacyClickListener();
                } else {
                    if ("InterstitialView_4102001".equals(whereFrom)) {
                        privacyLayout.setVisibility(View.INVISIBLE);
                    } else {
                        privacyLayout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On each tap, a fresh privacy view is requested from baseControl. The dialog is built once,
     * from the first non-null view. While the dialog is shown the countdown is paused, and the
     * close button inside the view dismisses the dialog.
     */
    private void setPrivacyClickListener() {
        try {
            privacyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //客户端privacy展示
                    privacyView = baseControl.getPrivacyView(getContext(), new SplashControl.SplashControlListener() {

                        @Override
                        public void onCloseClicked() {
                            if (privacyDialog != null) {
                                privacyDialog.dismiss();
                            }
                        }

                        @Override
                        public void onViewReady() {

                        }

                    });

                    WMLogUtil.d("--------showPrivacy--adPrivacyLayout----" + (privacyView != null));
                    if (privacyView != null) {
                        // Built only once. Later taps show the same dialog, which holds the view
                        // it was created with.
                        if (privacyDialog == null) {
                            privacyDialog = new SplashDialog(getContext(), privacyView);
                            privacyDialog.setDialogListener(new SplashDialog.SplashDialogListener() {
                                @Override
                                public void onDismiss() {
                                    // Resumes by preparing and starting the same timer, the pair
                                    // startCountdown uses. Nothing happens if no countdown was
                                    // ever created.
                                    if (skipCountdown != null) {
                                        skipCountdown.prepareCountDown();
                                        skipCountdown.startCountDown();
                                    }
                                }

                                @Override
                                public void onShow() {
                                    if (skipCountdown != null) {
                                        skipCountdown.pauseCountDown();
                                    }
                                }
                            });
                        }
                        privacyDialog.show();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places the sound-and-skip row by getClose_position(): 1 is the top left with 10 dp margins,
     * 2 and 3 are the bottom left and bottom right aligned to blurImage's bottom with 5 dp
     * margins, and anything else is the top right. The 4102001 variant always uses the top right.
     * The row's params must be RelativeLayout.LayoutParams. addRule adds to the rules already set,
     * without clearing them.
     */
    public void adjustCloseLayout() {
        try {
            int closePosition = baseControl.getClose_position();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) soundAndSkipLayout.getLayoutParams();
            if ("InterstitialView_4102001".equals(whereFrom)) {
                closePosition = 0;
            }
            switch (closePosition) {
                case 1:
                    //左上角
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lp.setMargins(UIUtils.dp2px(getContext(), 10), UIUtils.dp2px(getContext(), 10), 0, 0);
                    soundAndSkipLayout.setLayoutParams(lp);
                    break;
                case 2:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lp.addRule(RelativeLayout.ALIGN_BOTTOM, blurImage.getId());
                    lp.setMargins(UIUtils.dp2px(getContext(), 5), 0, 0, UIUtils.dp2px(getContext(), 5));
                    soundAndSkipLayout.setLayoutParams(lp);
                    break;
                case 3:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp.addRule(RelativeLayout.ALIGN_BOTTOM, blurImage.getId());
                    lp.setMargins(0, 0, UIUtils.dp2px(getContext(), 5), UIUtils.dp2px(getContext(), 5));
                    soundAndSkipLayout.setLayoutParams(lp);
                    break;
                default:
                    //右上角
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp.setMargins(0, UIUtils.dp2px(getContext(), 10), UIUtils.dp2px(getContext(), 10), 0);
                    soundAndSkipLayout.setLayoutParams(lp);
                    break;
            }

            // Style 1 gives a 28 dp sound icon with 12 sp skip text. Style 2 gives 22 dp with 8
            // sp. Any other value gives 25 dp with 10 sp.
            int styleType = baseControl.getClose_style();
            //关闭样式 1大号 2中号 其他小号
            ViewGroup.LayoutParams soundLayoutParams = soundImage.getLayoutParams();
            switch (styleType) {
                case 1:
                    //大
                    soundLayoutParams.width = UIUtils.dp2px(getContext(), 28);
                    soundLayoutParams.height = UIUtils.dp2px(getContext(), 28);
                    soundImage.setLayoutParams(soundLayoutParams);

                    skipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    break;
                case 2:
                    //中
                    soundLayoutParams.width = UIUtils.dp2px(getContext(), 22);
                    soundLayoutParams.height = UIUtils.dp2px(getContext(), 22);
                    soundImage.setLayoutParams(soundLayoutParams);

                    skipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                    break;
                default:
                    //小
                    soundLayoutParams.width = UIUtils.dp2px(getContext(), 25);
                    soundLayoutParams.height = UIUtils.dp2px(getContext(), 25);
                    soundImage.setLayoutParams(soundLayoutParams);
                    skipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    break;
            }
            // Pattern types 1, 2 and 3 make the sound icon INVISIBLE, keeping its space. Other
            // types show it. The network check below can still set it to GONE.
            int styleAdType = nativeAdData.getAdPatternType();
            if (styleAdType != 1 && styleAdType != 2 && styleAdType != 3) {
                soundImage.setVisibility(View.VISIBLE);
            } else {
                soundImage.setVisibility(View.INVISIBLE);

            }
            //设置静音状态
            //1：默认静音，其他：默认播放
            if (nativeAdData.getNetworkId() == 1 || nativeAdData.getNetworkId() == 21 || nativeAdData.getNetworkId() == 16) {
                // An auto-play-muted value of 1 starts muted. Any other value starts with sound.
                // The icon's tag records the current state for the click toggle.
                int autoPlayState = baseControl.getAutoPlayMuted();
                soundImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no tag the tap does nothing. The initial state set below always
                        // assigns a tag before the first tap.
                        if (v.getTag() != null) {
                            if (v.getTag().equals("sound_on")) {
                                soundImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_sound_off"));
                                soundImage.setTag("sound_off");
                                nativeAdData.setVideoMute(true);
                            } else {
                                soundImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_sound_on"));
                                soundImage.setTag("sound_on");
                                nativeAdData.setVideoMute(false);
                            }
                        }

                    }
                });
                // Sets the ad's mute state, the icon and the tag together, so the toggle's first
                // tap flips from a consistent state.
                if (autoPlayState != 1) {
                    nativeAdData.setVideoMute(false);
                    soundImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_sound_on"));
                    soundImage.setTag("sound_on");
                } else {
                    nativeAdData.setVideoMute(true);
                    soundImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_sound_off"));
                    soundImage.setTag("sound_off");
                }
            } else {
                // Networks other than ids 1, 21 and 16 get no sound control at all. GONE overrides
                // the visibility chosen above.
                soundImage.setVisibility(View.GONE);
            }
            // The logo is set last, so an exception earlier in this method also leaves the logo
            // unset.
            setLogoImage();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the logo drawable by network id. Ids 13 and 22 share one drawable, and unlisted ids
     * get the default one. Id 998 uses the bitmap carried by the ad data, hides the logo when
     * there is none, and shows the ad label as well. logoImage must be non-null.
     */
    private void setLogoImage() {
        switch (nativeAdData.getNetworkId()) {
            case 1:
                logoImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_logo_mtg_fff"));
                break;
            case 13:
                logoImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_logo_tt_fff"));
                break;
            case 19:
                logoImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_logo_ks_fff"));
                break;
            case 16:
                logoImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_logo_ylh_fff"));
                break;
            case 22:
                logoImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_logo_tt_fff"));
                break;
            case 29:
                logoImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_logo_tap_fff"));
                break;
            case 28:
                logoImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_logo_qm_fff"));
                break;
            case 999:
                logoImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_logo_adx"));
                break;
            case 998:
                //来自广告数据
                Bitmap bitmap = nativeAdData.getAdLogo();
                if (bitmap != null) {
                    logoImage.setImageBitmap(bitmap);
                } else {
                    //隐藏
                    logoImage.setVisibility(View.GONE);
                }
                // "广告"/"推广"也显示
                if (adTextView != null) {
                    adTextView.setVisibility(View.VISIBLE);
                }
                break;
            case 21:
                logoImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_logo_bd_fff"));
                break;
            case 41:
                logoImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_logo_octopus_fff"));
                break;
            case 42:
                logoImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_logo_bayes_fff"));
                break;
            default:
                logoImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_logo_sg_fff"));
                break;
        }
    }

    /**
     * Routes ad events to baseControl's listener. Exposure becomes onAdShow, a click becomes
     * onAdClick and hides the skip shade, and an error becomes onAdShowError followed by
     * baseControl.destroy(). Render success is only logged. Nothing is registered while
     * nativeAdData is null.
     */
    public void bindInteractionListener() {
        if (nativeAdData != null) {
            nativeAdData.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
                @Override
                public void onADExposed(AdInfo info) {
                    WMLogUtil.d(TAG, "----------onADExposed----------");
                    if (baseControl.getListener() != null) {
                        baseControl.getListener().onAdShow();
                    }

                }

                @Override
                public void onADClicked(AdInfo info) {
                    WMLogUtil.d(TAG, "----------onADClicked----------");
                    if (baseControl.getListener() != null) {
                        baseControl.getListener().onAdClick();
                    }
                    // adjustSkipShade only resizes or hides the shade and never makes it visible,
                    // so after a click it stays hidden for the rest of the countdown.
                    if (skipShade != null) {
                        skipShade.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onADRenderSuccess(AdInfo adInfo, View view, float width, float height) {
                    WMLogUtil.d(TAG, "----------onRenderSuccess----------");
                }

                @Override
                public void onADError(AdInfo info, WindMillError error) {
                    WMLogUtil.d(TAG, "----------onADError----------" + error.toString());
                    if (baseControl != null && baseControl.getListener() != null) {
                        // The SDK error's code and message are copied into a WMAdapterError for
                        // the listener, and baseControl is then destroyed. The activity itself is
                        // not finished here.
                        baseControl.getListener().onAdShowError(new WMAdapterError(error.getErrorCode(), error.getMessage()));
                    }
                    if (baseControl != null){
                        baseControl.destroy();
                    }
                }

            });
        }
    }

    /**
     * Needs initShakeViews to have run. A shake setting of 0 hides the group. Network id 21 puts
     * an 80 x 80 view from the ad data into the group and stops, falling through to the built-in
     * animation when that view is null or already has a parent. Id 41 fills the group with a 200 x
     * 200 widget and stops. Other ids run the built-in wobble, which then leads into the move
     * animation.
     */
    public void startShakeAnimation() {
        if (baseControl == null || shakeGroup == null) {
            WMLogUtil.d("----shakeStart--return--baseControl ==null || shakeGroup == null");
            return;
        }
        if (baseControl.getNativeShakeAd() == 0) {
            shakeGroup.setVisibility(View.GONE);
        } else {
            //摇一摇动画
            if (shakeImage == null) {
                return;
            }
            // 渲染摇一摇
            if (nativeAdData.getNetworkId() == 21) {
                View shakeView = nativeAdData.renderShakeView(80, 80, new WMNativeAdData.AdShakeViewListener() {
                    @Override
                    public void onDismiss() {
                        shakeGroup.setVisibility(View.GONE);
                    }
                });
                // The view is used only when it has no parent, since addView would fail otherwise.
                // removeAllViews drops the group's built-in children first.
                if (shakeView != null && shakeView.getParent() == null) {
                    shakeGroup.removeAllViews();
                    shakeGroup.addView(shakeView);
                    return;
                }
            }else if (nativeAdData.getNetworkId() == 41){
                shakeGroup.setVisibility(View.VISIBLE);
                shakeGroup.removeAllViews();
                nativeAdData.getInteractionWidgetView(shakeGroup, 200, 200, 0, null);
                return;
            }

            // The pivot comes from the layout params, so the image needs explicit pixel sizes for
            // the rotation to turn around its bottom-right corner.
            int h = shakeImage.getLayoutParams().height;
            int w = shakeImage.getLayoutParams().width;

            shakeImage.setPivotX(w);
            shakeImage.setPivotY(h);

            // Each 1000 ms run swings between +18 and -18 degrees two and a half times. A repeat
            // count of 2 means three runs in reverse mode, so the wobble lasts about 3 s before
            // onAnimationEnd starts the move stage.
            ObjectAnimator shakeStart = ObjectAnimator.ofFloat(shakeImage, "rotation", 0, 18, 0, -18, 0, 18, 0, -18, 0, 18, 0);
            shakeStart.setInterpolator(new LinearInterpolator());
            shakeStart.setRepeatCount(2);
            shakeStart.setRepeatMode(Animation.REVERSE);
            shakeStart.setDuration(1000); //给属性动画指定执行时间
            shakeStart.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    //结束后
                    playShakeMoveAnimation();
                }
            });
            shakeStart.start();

        }

    }

    /**
     * Paints shakeLayout as a filled oval, then over 500 ms moves shakeGroup toward a corner while
     * shrinking shakeLayout to 0.6 scale, and afterwards starts the result stage. Positions are
     * read from laid-out views, so this must run after layout.
     */
    public void playShakeMoveAnimation() {
        //平移动画
        if (baseControl == null || shakeGroup == null || shakeLayout == null) {
            WMLogUtil.d("----shakeStart2--return--baseControl ==null || shakeGroup == null || shakeLayout == null");
            return;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#FF005C"));
        gradientDrawable.setShape(GradientDrawable.OVAL);
        shakeLayout.setBackground(gradientDrawable);

        int targetX;
        int targetY;
        int offsetX;
        int offsetY;
        // Close position 2 aims at the top-left of the sound-and-skip row. Other positions aim at
        // blurImage's bottom-left. The offset is 20% of the group width (0.4 / 2): a 300 px group
        // gives 60, and with 5 dp as 15 px the other branch gives an offsetX of 45.
        if (baseControl.getClose_position() == 2) {
            targetX = soundAndSkipLayout.getLeft();
            targetY = soundAndSkipLayout.getTop();
            offsetX = (int) (shakeGroup.getWidth() * 0.4 / 2.0);
            offsetY = offsetX - UIUtils.dp2px(getContext(), 5);
        } else {
            targetX = blurImage.getLeft();
            targetY = blurImage.getTop() + blurImage.getHeight();
            offsetX = (int) (shakeGroup.getWidth() * 0.4 / 2.0) - UIUtils.dp2px(getContext(), 5);
            offsetY = offsetX;
        }
        WMLogUtil.i("----whereFrom----" + whereFrom + " " + targetX + " " + targetY);
        // The 4102001 variant ignores the targets above and uses a fixed point 20 dp from the left
        // and 90 dp above the screen bottom.
        if ("InterstitialView_4102001".equals(whereFrom)) {
            targetX = UIUtils.dp2px(getBaseContext(), 20);//左下角位置
            targetY = UIUtils.getScreenHeightPx(getBaseContext()) - UIUtils.dp2px(getBaseContext(), 90);//左下角位置
        }
        WMLogUtil.i("----whereFrom----111 " + targetX + " " + targetY);
        int startX = shakeGroup.getLeft();
        int startY = shakeGroup.getTop();

        // Translation needed to bring the group's bottom edge near the target. From (100, 800),
        // with a height of 300, a target of (30, 1500) and an offset of 60: diffX = 30 - 100 - 60
        // = -130, and diffY = 1500 - 800 - 300 + 60 = 460.
        int diffX = targetX - startX - offsetX;
        int diffY = targetY - startY - shakeGroup.getHeight() + offsetY;

        AnimatorSet moveAnimatorSet = new AnimatorSet();
        ObjectAnimator moveXA = ObjectAnimator.ofFloat(shakeGroup, "translationX", 0, diffX);
        ObjectAnimator moveYA = ObjectAnimator.ofFloat(shakeGroup, "translationY", 0, diffY);
        ObjectAnimator scaleXA = ObjectAnimator.ofFloat(shakeLayout, "scaleX", 1, 0.6f);
        ObjectAnimator scaleYA = ObjectAnimator.ofFloat(shakeLayout, "scaleY", 1, 0.6f);
        moveAnimatorSet.playTogether(moveXA, moveYA, scaleXA, scaleYA);
        moveAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //结束后
                playShakeResultAnimation();
            }
        });
        moveAnimatorSet.playSequentially();

        // The set's duration and interpolator apply to all four child animators, so they move and
        // scale in step.
        moveAnimatorSet.setDuration(500).setInterpolator(new LinearInterpolator());
        moveAnimatorSet.start();
    }

    /**
     * Doubles the group's width, shows the text and, after 500 ms, widens and slides it, then
     * starts an endless wobble kept in shakeResultAnimator. Returns early without the shake views
     * or after baseControl has been cleared.
     */
    public void playShakeResultAnimation() {
        if (baseControl == null || shakeGroup == null || shakeLayout == null) {
            WMLogUtil.d("----shakeStart3--return--baseControl ==null || shakeGroup == null || shakeLayout == null");
            return;
        }
        //扩大点击区宽度
        ViewGroup.LayoutParams params = shakeGroup.getLayoutParams();
        if (params != null) {
            // Based on the current measured width, so 300 becomes 600. A second call would double
            // it again.
            params.width = shakeGroup.getWidth() * 2;
            shakeGroup.setLayoutParams(params);
        }

        if (shakeText != null) {
            //文字层进行修改
            ViewGroup.LayoutParams layoutParams = shakeText.getLayoutParams();
            if (layoutParams != null) {
                // The text starts at 60% of shakeLayout's width before the delayed animation
                // widens it.
                layoutParams.width = (int) (shakeLayout.getWidth() * 0.6);
                shakeText.setLayoutParams(layoutParams);
            }
            shakeText.setVisibility(View.VISIBLE);
            // Runs after 500 ms and reads shakeLayout's height at that moment. ObjectAnimator
            // animates the "width" property through the ViewWrapper's setter, up to that height,
            // while the text slides right by half of it.
            shakeText.postDelayed(new Runnable() {
                @Override
                public
                void run() {
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(
                            ObjectAnimator.ofInt(new ViewWrapper(shakeText), "width", shakeLayout.getHeight()),
                            ObjectAnimator.ofFloat(shakeText, "translationX", 0, shakeLayout.getHeight() / 2));
                    animatorSet.setDuration(200);
                    animatorSet.setInterpolator(new AccelerateInterpolator());
                    animatorSet.start();
                }
            }, 500);
        }

        if (shakeImage != null) {
            int h = shakeImage.getLayoutParams().height;
            int w = shakeImage.getLayoutParams().width;

            shakeImage.setPivotX(w);
            shakeImage.setPivotY(h);

            ObjectAnimator shakeStart = ObjectAnimator.ofFloat(shakeImage, "rotation", 0, 18, 0, -18, 0, 18, 0, -18, 0, 18, 0);
            shakeStart.setInterpolator(new LinearInterpolator());
            // A repeat count of -1 repeats forever, so the wobble continues until onDestroy
            // cancels it.
            shakeStart.setRepeatCount(-1);
            shakeStart.setRepeatMode(Animation.REVERSE);
            shakeStart.setDuration(1000); //给属性动画指定执行时间
            shakeStart.start();
            shakeResultAnimator = shakeStart;
        }
    }

    /**
     * 绑定可点击的view
     */
    protected void bindClickableViews(View splashRootView, List<View> clickableViewList,
                                      List<View> creativeViewList) {
        // For network id 42 a new empty View is passed as the last argument. Every other network
        // passes null.
        if (nativeAdData.getNetworkId() == 42) {
            nativeAdData.bindViewForInteraction(getContext(), splashRootView, clickableViewList, creativeViewList, new View(getContext()));
        } else {
            nativeAdData.bindViewForInteraction(getContext(), splashRootView, clickableViewList, creativeViewList, null);
        }
    }

}
