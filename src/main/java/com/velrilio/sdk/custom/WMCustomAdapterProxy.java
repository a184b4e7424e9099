/*
 * Holds one network's init state, shared by the adapters that use it. initializeInnerADN moves it
 * from NOT_INIT or INIT_FAIL to INITIALIZING and calls the subclass's initializeADN. That code
 * must then call callInitSuccess or callInitFail, which set the final state, notify each adapter's
 * waiting listener once, clear them and tell the app-wide network init listener. Listeners are
 * keyed by adapter, so each adapter has at most one pending listener. reSetInitStatus returns to
 * NOT_INIT so init can run again.
 */
package com.velrilio.sdk.custom;

import android.content.Context;

import com.velrilio.sdk.WMNetworkInitListener;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.base.WMLogUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class WMCustomAdapterProxy {

    protected long initStartTime = 0;
    protected final static int INIT_SUCCESS = 0;
    protected final static int INIT_FAIL = 1;
    protected final static int NOT_INIT = -1;
    protected final static int INITIALIZING = 2;
    /**
     * Written under the proxy lock or the listener-map lock; volatile so reads see the latest
     * state.
     */
    private volatile int initStatus = NOT_INIT;
    /**
     * Guarded by synchronizing on the map itself; a second put for the same adapter replaces its
     * earlier listener.
     */
    public final Map<WMAdBaseAdapter, InitListener> initListeners = new HashMap<>();
    private int channelId;

    public abstract void notifyPrivacyStatusChange();

    /**
     * Reports the channelId stored by the last initializeInnerADN, which is 0 before any init.
     */
    public void callInitBefore(Object config) {
        WMNetworkInitListener networkInitListener = WindMillAd.sharedAds().getNetworkInitListener();
        if (networkInitListener != null) {
            networkInitListener.onNetworkInitBefore(channelId, config);
        }
    }

    public Map<String, String> getBiddingToken(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        return null;
    }

    public int getAdapterSdkVersion() {
        return 0;
    }


    public abstract String getNetworkSdkVersion();

    public abstract int baseOnToBidCustomAdapterVersion();

    public abstract void initializeADN(Context context, Map<String, Object> map);

    public synchronized void initializeInnerADN(Context context, Map<String, Object> map, int channelId) {
        this.initializeInnerADN(context, map, channelId, null);
    }

    /**
     * Starts only from NOT_INIT or INIT_FAIL. INITIALIZING is set before initializeADN runs, so a
     * concurrent caller, serialised by the lock, sees it and does not start a second init. The
     * start time feeds the elapsed time logged on success.
     */
    public synchronized void initializeInnerADN(Context context, Map<String, Object> map, int channelId, InitListener
            initListener) {
        if (initStatus == NOT_INIT || initStatus == INIT_FAIL) {
            if (initStatus != INIT_SUCCESS) {
                initStatus = INITIALIZING;
                this.channelId = channelId;
                initStartTime = System.currentTimeMillis();
                if (initListener != null) {
                    initListener.onInitStart();
                }
                initializeADN(context, map);
            }
        }
    }

    public synchronized int getInitStatus() {
        return initStatus;
    }

    public final void addInitListener(WMAdBaseAdapter adapter, InitListener listener) {
        try {
            synchronized (initListeners) {
                initListeners.put(adapter, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void removeInitListener(WMAdBaseAdapter adapter) {
        try {
            synchronized (initListeners) {
                if (initListeners.containsKey(adapter)) {
                    initListeners.remove(adapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The status is set inside the map lock, and the loop walks a copy of the listeners, so a
     * callback that changes the map does not break iteration. Clearing afterwards means each
     * listener fires at most once. The app-wide listener is told outside the map lock, and
     * exceptions are printed, not rethrown.
     */
    public final void callInitSuccess() {
        try {
            synchronized (initListeners) {
                initStatus = INIT_SUCCESS;
                if (initListeners.size() > 0) {
                    Collection<InitListener> listeners = initListeners.values();
                    CopyOnWriteArrayList<InitListener> copyListeners = new CopyOnWriteArrayList<>(listeners);
                    for (InitListener listener : copyListeners) {
                        if (listener != null) {
                            WMLogUtil.i("---callInitSuccess: " + this.getClass().getSimpleName() + " "
                                    + (System.currentTimeMillis() - initStartTime));
                            listener.onInitSuccess();
                        }

                    }
                    initListeners.clear();
                }

            }

            WMNetworkInitListener networkInitListener = WindMillAd.sharedAds().getNetworkInitListener();
            if (networkInitListener != null) {
                networkInitListener.onNetworkInitSuccess(channelId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as callInitSuccess but sets INIT_FAIL, which lets the next initializeInnerADN
     * call retry init.
     */
    public final void callInitFail(int code, String msg) {
        try {
            synchronized (initListeners) {
                initStatus = INIT_FAIL;
                if (initListeners.size() > 0) {
                    Collection<InitListener> listeners = initListeners.values();
                    CopyOnWriteArrayList<InitListener> copyListeners = new CopyOnWriteArrayList<>(listeners);
                    for (InitListener listener : copyListeners) {
                        if (listener != null) {
                            listener.onInitFail(code, msg);
                        }

                    }
                    initListeners.clear();
                }

            }
            WMNetworkInitListener networkInitListener = WindMillAd.sharedAds().getNetworkInitListener();
            if (networkInitListener != null) {
                networkInitListener.onNetworkInitFailed(channelId, code, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getChannelAppId() {
        return "";
    }

    /**
     * The next initializeInnerADN runs init again; pending listeners are left in the map.
     */
    public synchronized void reSetInitStatus() {
        initStatus = NOT_INIT;
    }


    /**
     * All callbacks are empty defaults; onInitStart is called only by initializeInnerADN, and only
     * when a listener is passed.
     */
    public interface InitListener {
        default void onInitStart() {
        }

        default void onInitSuccess() {
        }

        default void onInitFail(int code, String msg) {
        }
    }
}
