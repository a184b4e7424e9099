/*
 * Base class for splash adapters of custom ad networks, with the same load and callback forwarding
 * as other custom adapters plus a reward mode. When the strategy's reward strategy is 1,
 * showCustomAd opens SpecialActivity and renders the ad into the ViewGroup it supplies, after a
 * delay. A host listener is taken from that ViewGroup's tag and kept in a weak reference, and it
 * receives the same splash events. In reward mode the reward is granted on the first click when
 * reward type is 2, or when the ad closes when reward type is 1, and rewardNotified stops a second
 * grant. Close reporting goes through notifyAdClosed, which runs at most once per load;
 * loadCustomAd clears all three guards.
 */
package com.velrilio.sdk.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.strategy.AdStrategy;
import com.velrilio.sdk.widget.SpecialActivity;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class WMCustomSplashAdapter extends WMAdBaseAdapter implements IWMCustomSplashEvent{
    /**
     * Prefix for every log line in this class.
     */
    private static String logTag = "WMCustomSplashAdapter";

    /**
     * Keeps adapterDidFailToLoadAd to at most one call per load.
     */
    private Boolean loadFailNotified = false;
    /**
     * Weak reference, so the host listener can still be garbage-collected; it is set only from a
     * ViewGroup tag in reward mode.
     */
    private WeakReference<IWMCustomSplashEvent> listenerRef;
    public abstract void loadAd( Context context, ViewGroup vg, Map<String, Object> requestInfo, Map<String, Object> adUnitData);
    public abstract void showAd(Activity activity, ViewGroup vg, Map<String, Object> adUnitData);
    /**
     * call load ad v--SDK->adapter
     */
    @Override
    public final void loadCustomAd( Context context,final ViewGroup vg, WindMillAdRequest windMillAdRequest, AdStrategy adStrategy){
        SigmobLog.i(logTag+"---loadCustomAd---"+adStrategy.getAdnName()+":"+adStrategy.getPlacementId());
        // All once-only guards are cleared before the subclass load starts, so this load can
        // report close, reward and failure again.
        loadFailNotified = false;
        closeNotified = false;
        rewardNotified = false;
        this.loadAd(context, vg, windMillAdRequest.getOptions(), adStrategy.getServerOptions());
    }

    /**
     * Static, so it is shared by every splash adapter instance.
     */
    public  static FrameLayout aPageVGroup;
    /**
     * Returns null when no listener was ever set or the referent has been collected; every caller
     * checks for null.
     */
    private IWMCustomSplashEvent getHostListener() {
        IWMCustomSplashEvent event = null;
        if ( listenerRef != null) {
            event = listenerRef.get();
        }
        return event;
    }

    /**
     * call show ad v--SDK->adapter
     */
    @Override
    public final void showCustomAd( final  Activity activity,final   ViewGroup vg,  final AdStrategy adStrategy){
        SigmobLog.i(logTag+"-----showCustomAd-name: "+adStrategy.getAdnName()+" :"+adStrategy.getPlacementId());

        // Reward mode renders inside SpecialActivity; otherwise the ad is shown directly in the
        // caller's ViewGroup.
        if(isRewardStrategy()) {
            try {
                if (activity != null) {
                    Intent intent = new Intent(activity, SpecialActivity.class);
                    intent.putExtra("adnName",adStrategy.getAdnName());
                    if(adStrategy != null) {
                        // The listener is registered on the activity class before startActivity,
                        // so it is in place when the activity supplies its view.
                        SpecialActivity.setSplashListener(new SpecialActivity.SplashListener() {
                            @Override
                            public void onAttachView(final Activity activityAttach, final ViewGroup viewGroup) {
                                if(viewGroup != null) {
                                    WMLogUtil.i(logTag,"----showCustomAd--vg--"+adStrategy.getAdnName()+":"+adStrategy.getPlacementId());
                                    // The tag and showAd run 200 ms after the view is attached,
                                    // not at once.
                                    viewGroup.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (viewGroup != null) {
                                                    // A tag of any other type leaves listenerRef as it
                                                    // was, which may be null, so host notifications are
                                                    // then skipped.
                                                    if (viewGroup != null && viewGroup.getTag() != null && viewGroup.getTag() instanceof IWMCustomSplashEvent) {
                                                        listenerRef = new WeakReference<>((IWMCustomSplashEvent) viewGroup.getTag());
                                                    }
                                                    showAd(activityAttach, viewGroup, adStrategy.getServerOptions());
                                                }
                                            }catch (Throwable throwable){
                                                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),throwable.getMessage()));
                                            }
                                        }
                                    },200);
                                }
                            }

                            @Override
                            public void onCloseRequested() {
                                // A close from the activity goes through notifyAdClosed, so a
                                // type-1 reward and the close are each reported once; the host
                                // listener is not told.
                                notifyAdClosed();
                            }
                        });
                        activity.startActivity(intent);
                    } else {
                        aPageVGroup = new FrameLayout(activity.getApplicationContext());
                        activity.startActivity(intent);
                        aPageVGroup.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (aPageVGroup != null && aPageVGroup.getTag() != null && aPageVGroup.getTag() instanceof IWMCustomSplashEvent) {
                                        listenerRef = new WeakReference<>((IWMCustomSplashEvent) aPageVGroup.getTag());
                                    }
                                    showAd(activity, aPageVGroup, adStrategy.getServerOptions());
                                } catch (Throwable throwable) {
                                }
                            }
                        }, 300);
                    }

                } else {
                    // A null activity fails the show at once, without launching anything.
                    callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),"showCustomAd activity is null"));
                }
            }catch (Exception e){
                // Failures while starting the activity are reported as show errors with the
                // exception message.
                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),"showCustomAd:"+e.getMessage()));
            }
        } else {
            showAd(activity,vg, adStrategy.getServerOptions());
        }
    }

    private boolean closeNotified = false;
    private boolean rewardNotified = false;
    /**
     * call load ad success v-- adapter->SDK
     */
    @Override
    public final void callLoadSuccess(){
        SigmobLog.i(logTag+"---callLoadSuccess()");
        // Follows the same order as other adapters: mark ready, store the channel object, report
        // readiness, then report success only when not bidding.
        readyTime = System.currentTimeMillis();
        loaded = true;
        adStrategy.setChannelObject(getChannelObject(), AdStrategy.channelIds.contains(adStrategy.getChannelId()));
        WMAdConnector adConnector =  getAdConnector();
        if(adConnector != null) {
            adConnector.adapterDidLoadAdReady(this,adStrategy);
        }
        if(bidding){
            return;
        }
        if(adConnector!=null) {
            adConnector.adapterDidLoadAdSuccessAd(this, adStrategy);
        }
    }

    /**
     * call load ad for bidding v-- adapter->SDK
     */
    @Override
    public final void callLoadBiddingSuccess(BidPrice price) {
        // Only bidding type 1 is handled; for other types the call changes nothing and reports
        // nothing, not even a log line.
        if(getBiddingType() == 1){
            SigmobLog.i(logTag+"---callLoadBiddingSuccess "+price.getPrice());
            readyTime = System.currentTimeMillis();
            bidding = true;
            if(TextUtils.isEmpty(adStrategy.getCurrency()) && !TextUtils.isEmpty(price.getCurrency())){
                adStrategy.setCurrency(price.getCurrency());
            }
            // An empty pecpm keeps the strategy's current value.
            if(!TextUtils.isEmpty(price.pecpm)){
                adStrategy.setPecpm(price.pecpm);
                SigmobLog.i(logTag+"---callLoadBiddingSuccess  pecpm "+price.pecpm);
            }
            adStrategy.isPdb = price.is_pdb;
            adStrategy.pdbPriority = price.pdb_priority;
            AdStrategy.BidErrorInfo bidErrorInfo = new AdStrategy.BidErrorInfo("", "", String.valueOf(hashCode()) + System.currentTimeMillis(), "", null, 0, null);
            adStrategy.setBidErrorInfo(bidErrorInfo);
            WMAdConnector adConnector = getAdConnector();
            if (adConnector != null) {
                // The price goes only to the connector; this method does not store it on the
                // strategy.
                adConnector.adapterDidLoadBiddingPriceSuccess(this, adStrategy, price.getPrice());
            }
        }
    }

    /**
     * call load ad fail v-- adapter->SDK
     */
    @Override
    public final void callLoadFail(WMAdapterError error){
        SigmobLog.i(logTag+"---callLoadFail()");
        // Set even for a bidding load, before the early return that silences the failure.
        failOnBidLoad = true;
        if(bidding){
            return;
        }
        if(!loadFailNotified){
            WMAdConnector adConnector =  getAdConnector();
            if(adConnector != null) {
                adConnector.adapterDidFailToLoadAd(this,adStrategy, error);
            }
            loadFailNotified = true;

        }
    }

    /**
     * call show ad fail v-- adapter->SDK
     */
    @Override
    public void callSplashAdShowError(WMAdapterError error) {
        SigmobLog.i(logTag+"---callSplashAdShowError()");
        WMAdConnector adConnector =  getAdConnector();
        if(adConnector != null) {
            adConnector.adapterDidFailToPlayingAd(this,adStrategy, error);
        }
        IWMCustomSplashEvent event = getHostListener();
        if(event != null) {
            event.callSplashAdShowError(error);
        }
    }

    /**
     * update AdStrategy
     */
    @Override
    public final void updateAdStrategy(AdStrategy updateAdStrategy) {
        super.updateAdStrategy(updateAdStrategy);
    }

    /**
     * call show ad success v-- adapter->SDK
     */
    @Override
    public final void callSplashAdShow(){
        SigmobLog.i(logTag+"---callSplashAdShow()");
        // The host listener is told before network options are merged and before the connector is
        // told.
        IWMCustomSplashEvent event = getHostListener();
        if(event != null) {
            event.callSplashAdShow();
        }
        Map<String, Object> networkOption = getNetworkOption();
        if(networkOption != null) {
            adStrategy.putNetworkOptions(networkOption);
        }
        adStrategy.setChannelObject(getChannelObject(), AdStrategy.channelIds.contains(adStrategy.getChannelId()));
        WMAdConnector adConnector =  getAdConnector();
        if(adConnector != null) {
            adConnector.adapterDidStartPlayingAd(this,adStrategy);
        }
    }

    /**
     * call ad click v-- adapter->SDK
     */
    @Override
    public final void callSplashAdClick(){
        SigmobLog.i(logTag+"---callSplashAdClick()");
        WMAdConnector adConnector =  getAdConnector();
        if(adConnector != null) {
            adConnector.adapterDidAdClick(this,adStrategy);
        }
        // Reward type 2 grants the reward on the first click.
        if(isRewardStrategy() && getRewardType() == 2 && !rewardNotified){
            if(adConnector!=null) {
                // The flag is set only when a connector exists, so without one a later click can
                // still grant the reward.
                rewardNotified = true;
                adConnector.adapterDidRewardAd(this, adStrategy, true);
            }
        }

        // The host listener hears of every click, even repeated ones.
        IWMCustomSplashEvent event = getHostListener();
        if(event != null) {
            event.callSplashAdClick();
        }
    }

    /**
     * call ad close v-- adapter->SDK
     */
    @Override
    public final void callSplashAdClosed(){
        SigmobLog.i(logTag+"---callSplashAdClosed()");
        // The connector's close is guarded by notifyAdClosed, but the host listener is told on
        // every call.
        notifyAdClosed();
        IWMCustomSplashEvent event = getHostListener();
        if(event != null) {
            event.callSplashAdClosed();
        }
    }

    /**
     * call skip ad v-- adapter->SDK
     */
    @Override
    public void callSplashAdSkipped() {
        SigmobLog.i(logTag+"---callSplashAdSkipped()");
        WMAdConnector adConnector = getAdConnector();
        if(adConnector != null){
            // A skip is reported as a skip and then as a close, while the host listener gets only
            // the skip.
            adConnector.adapterDidSkipAd(this,adStrategy);
        }
        notifyAdClosed();

        IWMCustomSplashEvent event = getHostListener();
        if(event != null) {
            event.callSplashAdSkipped();
        }
    }

    private void notifyAdClosed() {
        // A close coming from the ad, a skip or the activity all funnel here, so the connector
        // sees one close per load.
        if(!closeNotified){
            WMAdConnector adConnector =  getAdConnector();

            // Reward type 1 grants the reward when the ad closes, and it is sent before
            // adapterDidCloseAd, so the connector sees the reward first.
            if(isRewardStrategy() && getRewardType() == 1 && !rewardNotified){
                if(adConnector!=null){
                    rewardNotified = true;
                    adConnector.adapterDidRewardAd(this,adStrategy, true);
                }
            }
            if(adConnector!=null){
                adConnector.adapterDidCloseAd(this,adStrategy);
            }
            // Set even when no connector exists, so a later close in the same load is not
            // reported.
            closeNotified = true;

        }
    }

    /**
     * Reward mode applies only when the strategy's reward strategy equals 1; a null strategy
     * counts as not reward mode.
     */
    private boolean isRewardStrategy() {
        if(adStrategy != null) {
            return adStrategy.getRewardStrategy() == 1;
        }
        return false;
    }

    /**
     * Reads "splashType" from the server options and returns 0 when the strategy or its options
     * are missing or parsing throws.
     */
    public int getSplashType() {
        try {
            if (adStrategy != null && adStrategy.getServerOptions() != null) {
                return WMBidUtil.parseInt(adStrategy.getServerOptions().get("splashType"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
