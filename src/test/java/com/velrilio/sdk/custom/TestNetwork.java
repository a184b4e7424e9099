/*
 * Test doubles for a custom ad network: a proxy that counts inits and keeps the config, adapters
 * of each ad kind that report ready and do little else, and helpers that build a strategy and a
 * request with fixed ids. ready wires an adapter to a fresh proxy marked as initialized. It also
 * wires in a recorder posing as both connector interfaces, so tests read the SDK's callbacks from
 * the recorder.
 */
package com.velrilio.sdk.custom;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.strategy.AdStrategy;
import com.velrilio.sdk.widget.TestNativeAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A test ad network: its proxy, an adapter of each kind that writes down what the SDK asks of it,
 * and the strategy and request its tests hand in.
 */
final class TestNetwork {

    static class NetworkProxy extends WMCustomAdapterProxy {
        /**
         * inits counts initializeADN calls and initConfig keeps the last config, so a test can
         * check that the network was initialized once and with what.
         */
        int inits;
        Map<String, Object> initConfig;

        @Override
        public void initializeADN(Context context, Map<String, Object> config) {
            inits++;
            initConfig = config;
        }

        /** The token names the adtype code that channel 13 gets. */
        @Override
        public Map<String, String> getBiddingToken(Context context, Map<String, Object> local, Map<String, Object> server) {
            // A null local map gives the string null as the token; otherwise the token is the
            // adtype value in string form.
            return Collections.singletonMap("token", String.valueOf(local == null ? null : local.get("adtype")));
        }

        @Override
        public void notifyPrivacyStatusChange() {
        }

        @Override
        public String getNetworkSdkVersion() {
            return "1.0";
        }

        @Override
        public int baseOnToBidCustomAdapterVersion() {
            return 1;
        }
    }

    static class Reward extends WMCustomRewardAdapter {
        /**
         * Each call appends a line, so tests can compare the order of load, show and destroy. Load
         * lines carry the string forms of both maps.
         */
        final List<String> did = new ArrayList<>();
        final String name;

        Reward(String name) {
            this.name = name;
        }

        @Override
        public void loadAd(Context context, Map<String, Object> requestInfo, Map<String, Object> adUnitData) {
            did.add("load " + requestInfo + " " + adUnitData);
        }

        @Override
        public void showAd(Activity activity, HashMap<String, String> previewInfo, Map<String, Object> adUnitData) {
            did.add("show");
        }

        @Override
        public void destroyAd() {
            did.add("destroy");
        }

        @Override
        public boolean isReady() {
            return true;
        }

        /**
         * toString gives the name, so a recorder logging this adapter as an argument writes it by
         * name; the other adapters return fixed names for the same reason.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    static class Interstitial extends WMCustomInterstitialAdapter {
        @Override
        public void loadAd(Context context, Map<String, Object> localOptions, Map<String, Object> serverOptions) {
        }

        @Override
        public void showAd(Activity activity, HashMap<String, String> localOptions, Map<String, Object> serverOptions) {
        }

        @Override
        public void destroyAd() {
        }

        @Override
        public boolean isReady() {
            return true;
        }

        /**
         * Returns a fixed string as the channel object, so tests can compare it by value.
         */
        @Override
        public Object getChannelObject() {
            return "ad object";
        }

        @Override
        public String toString() {
            return "interstitial";
        }
    }

    static class Banner extends WMCustomBannerAdapter {
        @Override
        public void loadAd(Context context, Map<String, Object> localOptions, Map<String, Object> serverOptions) {
        }

        /**
         * Returns null, so this banner never has a view to show.
         */
        @Override
        public View getBannerView() {
            return null;
        }

        @Override
        public void destroyAd() {
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public String toString() {
            return "banner";
        }
    }

    static class Native extends WMCustomNativeAdapter {
        @Override
        public void loadAd(Context context, Map<String, Object> localOptions, Map<String, Object> serverOptions) {
        }

        /**
         * Returns null, not an empty list.
         */
        @Override
        public List<WMNativeAdData> getNativeAdDataList() {
            return null;
        }

        @Override
        public void destroyAd() {
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public String toString() {
            return "native";
        }
    }

    /** The templates' test ad: WMNativeAdData's members are the network's to fill. */
    static class Item extends TestNativeAd {
    }

    static class Splash extends WMCustomSplashAdapter {
        /**
         * Keeps the container the splash was shown in, so a test can check it.
         */
        ViewGroup shownIn;

        @Override
        public void loadAd(Context context, ViewGroup vg, Map<String, Object> requestInfo, Map<String, Object> adUnitData) {
        }

        @Override
        public void showAd(Activity activity, ViewGroup vg, Map<String, Object> adUnitData) {
            shownIn = vg;
        }

        @Override
        public void destroyAd() {
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public String toString() {
            return "splash";
        }
    }

    /** Hands the adapter a proxy whose init has succeeded and the recorder's connector. */
    static <T extends WMAdBaseAdapter> T ready(T adapter, Recorder recorder) {
        NetworkProxy proxy = new NetworkProxy();
        // Init success is signalled before wiring, so the adapter starts with an initialized
        // proxy.
        proxy.callInitSuccess();
        // One proxy implements both connector interfaces, so whichever one the adapter expects,
        // its callbacks land in the same recorder list.
        adapter.initWithAdConnector(proxy, recorder.as(com.velrilio.sdk.base.WMAdConnector.class,
                com.velrilio.sdk.base.WMAdNativeConnector.class));
        return adapter;
    }

    static AdStrategy strategy(int channelId) {
        AdStrategy strategy = new AdStrategy();
        strategy.channelId = channelId;
        // Names and placement ids are built from the channel: channel 13 gives net13 and slot13.
        strategy.adnName = "net" + channelId;
        strategy.placementId = "slot" + channelId;
        // An empty, mutable options map, so tests can put entries into it.
        strategy.serverOptions = new HashMap<>();
        return strategy;
    }

    static WindMillAdRequest request() {
        WindMillAdRequest request = new WindMillAdRequest();
        // Fixed ids, so logged calls and maps can be compared against exact strings.
        request.placementId = "P1";
        request.loadId = "L1";
        request.userId = "U1";
        return request;
    }
}
